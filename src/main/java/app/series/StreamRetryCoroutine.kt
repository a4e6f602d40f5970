package app.series

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import app.playlist.PlaylistRepository

/**
 * Restores the list position and focus after returning to the list, retrying while
 * the items are still being laid out.
 */
suspend fun StreamRetryCoroutine(
    viewModel: PlaylistRepository,
    listState: LazyListState,
    focusRequester: FocusRequester,
    fallbackFocusRequester: FocusRequester,
    retryFocusRequester: FocusRequester,
    restoringState: MutableState<Boolean>,
    pendingFocusId: MutableState<String?>,
    scrollIndex: MutableState<Int>,
    scrollOffset: MutableState<Int>
) {
    // The flag stays set for the whole restore, including the final pause.
    restoringState.value = true
    // A pending id wins over the last focused series id and is written back so both agree.
    val id = pendingFocusId.value ?: viewModel.lastFocusedSeriesId.value
    if (id != null) {
        viewModel.lastFocusedSeriesId.value = id
    }
    // A saved position of (0, 0) is skipped. A failed scroll is ignored so the focus attempts
    // still run.
    if (scrollIndex.value > 0 || scrollOffset.value > 0) {
        try {
            listState.scrollToItem(scrollIndex.value, scrollOffset.value)
        } catch (_: Exception) {
        }
    }
    var focused = false
    // requestFocus throws while its target isn't attached yet. The waits grow, for about 1.03 s in
    // total.
    for (d in listOf(20L, 50L, 100L, 180L, 280L, 400L)) {
        delay(d)
        try {
            focusRequester.requestFocus()
            focused = true
        } catch (_: Exception) {
        }
        if (focused) break
    }
    // The fallback gets a single immediate try.
    if (!focused) {
        try {
            fallbackFocusRequester.requestFocus()
            focused = true
        } catch (_: Exception) {
        }
    }
    if (!focused) {
        // Jump back to the start of the list and keep trying both targets.
        try {
            listState.scrollToItem(0, 0)
        } catch (_: Exception) {
        }
        // Each round tries the retry target before the fallback, over about 570 ms in total.
        for (d in listOf(30L, 80L, 160L, 300L)) {
            delay(d)
            try {
                retryFocusRequester.requestFocus()
                focused = true
            } catch (_: Exception) {
            }
            if (focused) break
            try {
                fallbackFocusRequester.requestFocus()
                focused = true
            } catch (_: Exception) {
            }
            if (focused) break
        }
    }
    // The flag and pending id are cleared after this pause even if focus never landed.
    delay(150L)
    restoringState.value = false
    pendingFocusId.value = null
}
