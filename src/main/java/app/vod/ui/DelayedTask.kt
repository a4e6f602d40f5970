/*
 * After a 60 ms pause, focuses the primary requester, or the fallback if that request throws;
 * nothing happens when constructed as cancelled.
 */
package app.vod.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class DelayedTask(
    private val cancelled: Boolean,
    private val primaryTask: FocusRequester,
    private val fallbackTask: FocusRequester
) {
    suspend fun run() {
        if (cancelled) {
            return
        }
        delay(60)
        try {
            primaryTask.requestFocus()
        } catch (e: Exception) {
            try {
                fallbackTask.requestFocus()
            } catch (e2: Exception) {
            }
        }
    }
}
