/*
 * Waits 60 ms, tries to focus the watchlist control and ignores any failure, then after three more
 * seconds clears the toast only if it still shows the removal message.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun clearTrailerToastAfterDelay(
    watchlistFocusRequester: FocusRequester,
    trailerToast: MutableState<String?>,
) {
    delay(60)
    try { watchlistFocusRequester.requestFocus() } catch (_: Exception) {}
    delay(3000)
    if (trailerToast.value == "Série retirée de « Reprendre la lecture »") {
        trailerToast.value = null
    }
}
