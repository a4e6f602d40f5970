package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import kotlinx.coroutines.delay

internal class RepeatingRefresher(
    private val detailsState: MutableState<SeriesDetailsResponse?>,
    private val refreshJob: FocusRequester
) {
    /**
     * No focus attempts before details exist; then four tries 50 ms apart, about 200 ms.
     */
    suspend fun run() {
        if (detailsState.value == null) return
        // Request focus a few times, ignoring failures while the node is not attached.
        repeat(4) {
            delay(50)
            try { refreshJob.requestFocus() } catch (e: Exception) {}
        }
    }
}
