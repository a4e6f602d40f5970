/*
 * Waits 100 ms, then asks the focus requester at the target index to take focus, skipping any
 * index outside the list.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

private suspend fun requestFocusAfterDelay(
    targetFocusIndex: Int,
    focusRequesters: List<FocusRequester>,
) {
    delay(100)
    // Any exception from requestFocus is caught and discarded, so a failed request ends the call
    // without an error.
    runCatching {
        if (targetFocusIndex in focusRequesters.indices) {
            focusRequesters[targetFocusIndex].requestFocus()
        }
    }
}
