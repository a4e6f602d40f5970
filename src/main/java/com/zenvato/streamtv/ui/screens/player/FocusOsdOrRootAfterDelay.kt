package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/** Remet le focus sur l'OSD (si affiché) ou sur le root après un court délai. */
suspend fun focusOsdOrRootAfterDelay(
    osdPlayPauseFocusRequester: FocusRequester,
    rootFocusRequester: FocusRequester,
    showOsdState: MutableState<Boolean>
) {
    kotlinx.coroutines.delay(50)
    // Read after the delay, so the choice follows the OSD state at focus time, not at call time.
    val showOsd = showOsdState.value
    try {
        if (showOsd) osdPlayPauseFocusRequester.requestFocus()
        else rootFocusRequester.requestFocus()
    } catch (_: Exception) {}
}
