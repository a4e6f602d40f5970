/*
 * Runs only when playingState is set and the other four flags are all false. It waits 6 s, then
 * clears playingState only if the timestamp in historyKeyState is at least 5800 ms old. A
 * timestamp refreshed during the wait keeps playing set.
 */
package app.player2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun StallResetCoroutine(
    playingState: MutableState<Boolean>,
    visibleState: MutableState<Boolean>,
    pendingSeekState: MutableState<Boolean>,
    lastSeekTimeState: MutableState<Boolean>,
    expiryTimeState: MutableState<Boolean>,
    historyKeyState: MutableLongState
) {
    if (playingState.value && !visibleState.value && !pendingSeekState.value && !lastSeekTimeState.value && !expiryTimeState.value) {
        delay(6000L)
        val lastInteraction = System.currentTimeMillis()
        if (lastInteraction - historyKeyState.longValue >= 5800L) {
            playingState.value = false
        }
    }
}
