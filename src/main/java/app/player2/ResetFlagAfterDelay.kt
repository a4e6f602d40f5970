package app.player2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Apaga la bandera si pasaron al menos 4,2 s desde la marca de tiempo. */
private class ResetFlagAfterDelay(
    private val playingState: MutableState<Boolean>,
    private val readyState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val timestampState: MutableState<Long>,
) {
    suspend fun run() {
        if (!playingState.value || !readyState.value || errorState.value != null) return
        delay(4500)
        // Clears the flag only if timestampState was not updated in the last 4.2 s: set at 1000,
        // checked at 5500, gives 4500 ≥ 4200.
        if (System.currentTimeMillis() - timestampState.value >= 4200) {
            playingState.value = false
        }
    }
}
