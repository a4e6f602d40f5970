package app.player2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Limpia mensajes de estado después de un lapso (utilidad interna del reproductor). */
private class ClearAfterDelay(private val messageState: MutableState<String?>) {
    suspend fun run() {
        // Checked once; a message set during the 3.5 s wait is cleared too.
        if (messageState.value != null) {
            delay(3500)
            messageState.value = null
        }
    }
}
