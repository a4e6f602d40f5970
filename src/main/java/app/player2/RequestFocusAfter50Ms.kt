/*
 * Same delayed focus request as the player package's version, but called through run rather than
 * as a lambda.
 */
package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Ejecuta una acción tras 50 ms, ignorando sus errores. */
private class RequestFocusAfter50Ms(private val focusRequester: FocusRequester) {
    /**
     * Cancelling the caller during the delay means focus is never requested.
     */
    suspend fun run() {
        delay(50)
        // Only Exception subclasses are swallowed here.
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
