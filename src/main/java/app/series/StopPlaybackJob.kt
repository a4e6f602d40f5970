/*
 * Scrolls the list to its top and waits 35 ms. It then focuses the first sidebar entry, or the
 * last one if that request throws. A failed scroll is ignored and does not stop the focus step.
 */
package app.series

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

// ── Playback stop job ─────────────────────────────────────────────────────────
internal suspend fun kotlinx.coroutines.CoroutineScope.stopPlaybackJob(
    controller: LazyListState,
    firstSidebarReq: FocusRequester,
    lastSiderbarReq: FocusRequester
) {
    runCatching { controller.scrollToItem(0, 0) }
    kotlinx.coroutines.delay(35)
    runCatching { firstSidebarReq.requestFocus() }.onFailure { runCatching { lastSiderbarReq.requestFocus() } }
}
