package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.model.Info
import kotlinx.coroutines.delay

private class ScrollRestoreTask(
    private val repoInfo: Info,
    private val resolveLoadedChannelsCountForCategory: (String?) -> Int,
    private val favorites: LazyListState,
    private val focusSidebarRequester: FocusRequester,
    private val focusContentRequester: FocusRequester,
    private val focusGridRequester: FocusRequester,
    private val activeLiveCategoryId: MutableState<String?>
) {
    suspend fun __run() {
        // Only act within a few seconds after the last sync.
        val sinceSync = System.currentTimeMillis() - repoInfo.lastSyncMillis
        // A lastSyncMillis of zero never counts as a refresh. Example: synced at 10_000, now
        // 14_000 gives 4_000, under 6_000, so the task goes on.
        val isRefresh = repoInfo.lastSyncMillis > 0L && sinceSync < 6_000L
        if (!isRefresh) return
        val activeCat = activeLiveCategoryId.value
        if (activeCat.isNullOrBlank()) return
        // A positive value resolved for the active category wins; the stored second value
        // is kept only when no such value exists or it equals the stored first value.
        val expectedForActive = resolveLoadedChannelsCountForCategory(activeLiveCategoryId.value)
        // Example: resolved 12 and pendingCount 20 give base 12 and in flight 0. Resolved 0 gives
        // base 20 and keeps inFlightCount.
        val categoryCompleteBase = if (expectedForActive > 0) expectedForActive else repoInfo.pendingCount
        val categoryInFlight = if (expectedForActive > 0 && expectedForActive != repoInfo.pendingCount) 0 else repoInfo.inFlightCount
        // A failure here is swallowed so the focus retries below still run.
        try {
            if (categoryCompleteBase > 0 || categoryInFlight > 0) {
                favorites.j(categoryCompleteBase, categoryInFlight)
            }
        } catch (e: Exception) {}

        // Retry focus with growing delays, then fall back to the other targets.
        val delays = listOf(40L, 90L, 170L, 300L, 480L, 700L)
        var restored = false

        fun tryFocusFav(): Boolean {
            return try {
                focusSidebarRequester.b()
                true
            } catch (e: Exception) {
                false
            }
        }

        fun tryFocusRail(): Boolean {
            return try {
                focusContentRequester.b()
                true
            } catch (e: Exception) {
                false
            }
        }

        fun tryFocusGrid(): Boolean {
            return try {
                focusGridRequester.b()
                true
            } catch (e: Exception) {
                false
            }
        }

        for (ms in delays) {
            delay(ms)
            if (tryFocusFav()) {
                restored = true
                break
            }
        }
        if (!restored) {
            // The grid is asked only when the rail request throws. If all three throw, nothing
            // gets focus.
            if (!tryFocusRail()) tryFocusGrid()
        }
    }
}
