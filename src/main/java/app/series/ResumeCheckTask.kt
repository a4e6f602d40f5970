/*
 * Reacts to the autoplay flag. When it is on, the task marks the screen active, scrolls to the row
 * at retryIndex and focuses it. When it is off after an active period with no series open, the
 * task clears the active mark and calls onRetry.
 */
package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.delay

private class ResumeCheckTask(
    private val retryIndex: Int,
    private val listState: LazyListState,
    private val onDone: FocusRequester,
    private val autoPlayEnabled: MutableState<Boolean>,
    private val currentSeries: MutableState<SeriesItem?>,
    private val onRetry: () -> Unit,
    private val wasActive: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (autoPlayEnabled.value) {
            wasActive.value = true
            try { listState.scrollToItem(retryIndex, 0) } catch (_: Exception) {}
            delay(50)
            // Focus may not be attached yet; try once more after a short wait
            try { onDone.requestFocus() } catch (_: Exception) {
                delay(80)
                try { onDone.requestFocus() } catch (_: Exception) {}
            }
        } else if (wasActive.value && currentSeries.value == null) {
            // Clearing wasActive first means onRetry runs once per active period rather than on
            // every later call.
            wasActive.value = false
            onRetry()
        }
    }
}
