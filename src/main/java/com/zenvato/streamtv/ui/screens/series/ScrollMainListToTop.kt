/*
 * Jumps the main list to its first item with zero offset, ignoring any exception the scroll
 * throws.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.tv.foundation.lazy.list.TvLazyListState

suspend fun scrollMainListToTop(mainListState: TvLazyListState) {
    try {
        mainListState.scrollToItem(index = 0, scrollOffset = 0)
    } catch (_: Exception) {
    }
}
