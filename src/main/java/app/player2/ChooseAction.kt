package app.player2

import androidx.compose.runtime.MutableState
import app.focus.o_2
import kotlinx.coroutines.delay

private class ChooseAction(
    private val onTrue: o_2,
    private val onFalse: o_2,
    private val flag: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(50)
        // The flag is read after the 50 ms delay, so a change during the wait picks the branch.
        val selected = flag.value
        try {
            if (selected) onTrue.b() else onFalse.b()
        } catch (e: Exception) {
        }
    }
}
