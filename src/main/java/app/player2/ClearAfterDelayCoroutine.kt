/*
 * Clears a non-null message state after 1.8 seconds; a null value returns at once.
 */
package app.player2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ClearAfterDelayCoroutine(stateValue: MutableState<String?>) {
    if (stateValue.value != null) {
        delay(1800L)
        stateValue.value = null
    }
}
