/*
 * Jumps the lazy list to its first item at zero offset, without animation.
 */
package app.vod.ui

import androidx.compose.foundation.lazy.LazyListState

// Scrolls the lazy state back to the first item
suspend fun scrollListToTop(lazyState: LazyListState) {
    // Any exception from the call is swallowed, so this never fails its caller.
    try {
        lazyState.scrollToItem(0, 0)
    } catch (e: Exception) {}
}
