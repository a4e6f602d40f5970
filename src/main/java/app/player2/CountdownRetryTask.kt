/*
 * Counts retryCounter down from 10, one step per second, while not playing, then calls onReady
 * only if the count reached zero and a pending action exists.
 */
package app.player2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class CountdownRetryTask(
    private val enabled: Boolean,
    private val onReady: () -> Unit,
    private val isPlayingState: MutableState<Boolean>,
    private val retryCounter: MutableIntState,
    private val pendingAction: MutableState<Pair<*, *>?>,
) {
    suspend fun run() {
        if (!enabled) return
        if (isPlayingState.value) return
        retryCounter.intValue = 10

        // Because enabled is fixed per instance, only playback starting or an outside write to the
        // counter can end the loop early.
        while (retryCounter.intValue > 0 && enabled && !isPlayingState.value) {
            delay(1000)
            retryCounter.intValue -= 1
        }

        // If playback starts mid-countdown, the counter stays above zero and onReady is skipped.
        if (retryCounter.intValue == 0 && enabled && !isPlayingState.value && pendingAction.value != null) {
            onReady()
        }
    }
}
