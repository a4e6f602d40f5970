/*
 * Requests focus after 60 ms and swallows any failure. After 3000 ms more it clears trailerToast
 * only if it still holds that exact message, so a newer toast stays.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun clearWatchlistToastAfterDelay(
    watchlistFocusRequester: FocusRequester,
    trailerToast: androidx.compose.runtime.MutableState<String?>,
) {
    delay(60)
    try {
        watchlistFocusRequester.requestFocus()
    } catch (e: Exception) {
    }
    delay(3000)
    if (trailerToast.value == "Film retiré de « Reprendre la lecture »") {
        trailerToast.value = null
    }
}
