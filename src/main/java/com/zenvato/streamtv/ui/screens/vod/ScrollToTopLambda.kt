/*
 * Jumps the main list back to its first item at zero offset; any exception thrown by the scroll is
 * swallowed.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.tv.foundation.lazy.list.TvLazyListState

import kotlinx.coroutines.CoroutineScope

internal class ScrollToTopLambda(private val mainListState: TvLazyListState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try { mainListState.scrollToItem(0, 0) } catch (_: Exception) {}
    }
}
