/*
 * Suspends for 150 ms, then focuses the last played programme if its id is non-blank, otherwise
 * the first channel. If that request throws, it retries with the first channel and ignores a
 * second failure.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestReplayFocus(
    lastPlayedFocusRequester: FocusRequester,
    firstChannelFocusRequester: FocusRequester,
    lastPlayedProgId: State<String?>
) {
    delay(150)

    try {
        // A null, empty or whitespace-only id counts as nothing played.
        if (!lastPlayedProgId.value.isNullOrBlank()) {
            lastPlayedFocusRequester.requestFocus()
        } else {
            firstChannelFocusRequester.requestFocus()
        }
    } catch (e: Exception) {
        try {
            firstChannelFocusRequester.requestFocus()
        } catch (e2: Exception) {
            // ignore
        }
    }
}
