/*
 * Waits 80 ms, asks the target for focus, then loads each category group from the repository whose
 * matching state list is still empty. The loads run on the IO dispatcher. A focus request that
 * throws is swallowed, so the loads still run after it.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DelayedRefreshDispatch(
    private val target: FocusRequester,
    private val model: PlaylistRepository,
    private val channelsState: MutableState<List<Any?>>,
    private val moviesState: MutableState<List<Any?>>,
    private val seriesState: MutableState<List<Any?>>
) {
    suspend fun execute() {
        delay(80L)
        try {
            this.target.requestFocus()
        } catch (_: Exception) {
        }
        // Each emptiness check reads its state when it runs, so any list that already holds items
        // skips its load.
        withContext(Dispatchers.IO) {
            if (channelsState.value.isEmpty()) {
                model.loadCategories()
            }
            if (moviesState.value.isEmpty()) {
                model.loadVodCategories()
            }
            if (seriesState.value.isEmpty()) {
                model.loadSeriesCategories()
            }
        }
    }
}
