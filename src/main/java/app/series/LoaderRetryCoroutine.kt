package app.series

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the list back to its first item; failures are ignored. */
suspend fun loaderRetry(loader: LazyListState) {
    // Index 0 at offset 0 aligns the first item with the list start.
    try { loader.scrollToItem(0, 0) } catch (e: Exception) {}
}
