package com.zenvato.streamtv.ui.screens.player

import androidx.compose.ui.focus.FocusRequester

/** Demande le focus sur le bouton OSD Play/Pause après un court délai. */
suspend fun requestSubTracksOsdFocus(osdPlayPauseFocusRequester: FocusRequester) {
    kotlinx.coroutines.delay(60)
    try {
        // Failures are swallowed; focus then stays where it was.
        osdPlayPauseFocusRequester.requestFocus()
    } catch (_: Exception) {}
}
