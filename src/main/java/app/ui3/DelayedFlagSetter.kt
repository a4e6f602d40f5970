/*
 * Waits 260 ms in a coroutine, then sets the shared flag state to true.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedFlagSetter(
    private val flagState: MutableState<Boolean>
) {
    suspend fun execute() {
        delay(260)
        flagState.value = true
    }
}
