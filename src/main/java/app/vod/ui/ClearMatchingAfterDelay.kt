/*
 * After three seconds, sets the state to null only if it still holds the expected value, so a
 * newer value survives.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ClearMatchingAfterDelay(
    private val expectedValue: String,
    private val targetState: MutableState<String?>
) {
    suspend fun run() {
        delay(3000)
        if (targetState.value == expectedValue) {
            targetState.value = null
        }
    }
}
