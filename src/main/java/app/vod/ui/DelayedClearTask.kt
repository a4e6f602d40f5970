/*
 * Waits two seconds, then sets the state to null whatever it holds.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedClearTask(private val clearState: MutableState<String?>) {
    suspend fun run() {
        delay(2000)
        clearState.value = null
    }
}
