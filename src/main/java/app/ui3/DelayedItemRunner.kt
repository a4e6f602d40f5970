/*
 * Waits 100 ms, then requests focus on items[index] when index is in bounds, discarding any
 * exception runCatching catches.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedItemRunner(
    private val index: Int,
    private val items: List<FocusRequester>
) {
    suspend fun run() {
        delay(100)
        runCatching {
            if (index >= 0 && index < items.size) {
                items[index].requestFocus()
            }
        }
    }
}
