/*
 * Requests focus four times, 50 ms apart, only if details are already loaded when run starts; if
 * they are null nothing runs. A throwing request is ignored, so the later attempts still happen.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.VodDetailsResponse
import kotlinx.coroutines.delay

// Retries focusing once the details have been loaded
internal class PeriodicRefresher(
    private val detailsState: MutableState<VodDetailsResponse?>,
    private val refreshTask: FocusRequester
) {
    suspend fun run() {
        if (detailsState.value != null) {
            repeat(4) {
                delay(50)
                try {
                    refreshTask.requestFocus()
                } catch (e: Exception) {
                }
            }
        }
    }
}
