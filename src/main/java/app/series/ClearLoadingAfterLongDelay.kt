/*
 * Suspends three seconds, then clears the loading message by setting null.
 */
package app.series

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clearLoadingAfterLongDelay(loadingState: MutableState<String?>) {
    delay(3000)
    loadingState.value = null
}
