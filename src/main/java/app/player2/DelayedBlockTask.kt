package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Demande le focus après 80 ms, en ignorant toute erreur */
class DelayedBlockTask(
    val focusRequester: FocusRequester
) {
    suspend fun run() {
        delay(80L)
        // Throwable is caught, so errors as well as exceptions are swallowed here.
        try { focusRequester.requestFocus() } catch (e: Throwable) {}
    }
}
