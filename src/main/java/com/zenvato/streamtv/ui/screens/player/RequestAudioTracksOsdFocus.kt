package com.zenvato.streamtv.ui.screens.player

import androidx.compose.ui.focus.FocusRequester

/** Demande le focus sur le bouton OSD Play/Pause après un court délai. */
suspend fun requestAudioTracksOsdFocus(osdPlayPauseFocusRequester: FocusRequester) {
    kotlinx.coroutines.delay(60)
    try {
        // Any exception from requestFocus is swallowed, so focus stays where it was.
        osdPlayPauseFocusRequester.requestFocus()
    } catch (_: Exception) {}
}
