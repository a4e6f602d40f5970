package com.zenvato.streamtv.ui.screens.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Named suspend handler that waits briefly and then moves focus to the OSD play/pause control.
 */

class RequestOsdFocusAfterDelay(
    private val osdPlayPauseFocusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The 60 ms delay gives the OSD time to compose and attach the requester; requesting
        // earlier can throw, and any failure is swallowed.
        delay(60)
        try {
            osdPlayPauseFocusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
