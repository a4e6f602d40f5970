package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Root coroutine for the 80ms focus-settling delay before issuing [FocusRequester.requestFocus].
 *
 * Extracted from the anonymous suspend lambda in `ProfileSwitchDialog` — same body, same index guard.
 */
private suspend fun requestFocusAfterDelay(
    activeIndex: Int,
    focusRequesters: List<FocusRequester>
) {
    // The 80ms pause comes before any focus request; the index check then skips out-of-range
    // values, including -1.
    delay(80)
    // runCatching swallows any exception thrown by requestFocus, so a failed focus request never
    // escapes this coroutine.
    runCatching {
        if (activeIndex >= 0 && activeIndex < focusRequesters.size) {
            focusRequesters[activeIndex].requestFocus()
        }
    }
}
