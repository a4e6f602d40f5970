/*
 * Runs one polling step. While downloadPolling is set, it marks the handler active, scrolls the
 * list to index and moves focus there. Once polling stops, it clears the handler flag and calls
 * unforcePoll, unless a retry request is pending.
 */
package app.vod.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

suspend fun DownloadPoller(lazyState: LazyListState, index: Int, focusRequest: FocusRequester, unforcePoll: () -> Unit, downloadPolling: MutableState<Boolean>, download_progHandler: MutableState<Boolean>, onDownloadRetryRequested: MutableState<VodMovie?>) {
    if (!downloadPolling.value) {
        // Resetting the flag means the cleanup runs only once per polling session.
        if (download_progHandler.value && onDownloadRetryRequested.value == null) {
            download_progHandler.value = false
            unforcePoll()
        }
        return
    }
    download_progHandler.value = true
    try {
        // Scroll failures are ignored so that focus is still attempted.
        lazyState.scrollToItem(index, 0)
    } catch (e: Exception) {
    }
    // The pause gives the scrolled item time to attach its focus requester.
    delay(50)
    try { focusRequest.requestFocus() }
    catch (e: Exception) {
        // Retry once after a longer delay
        delay(80)
        try { focusRequest.requestFocus() } catch (e: Exception) {}
    }
}
