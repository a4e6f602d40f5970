/*
 * Suspends two seconds, then clears the loading message by setting null.
 */
package app.series

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clearLoadingAfterDelay(loadingState: MutableState<String?>) {
    delay(2000)
    loadingState.value = null
}
