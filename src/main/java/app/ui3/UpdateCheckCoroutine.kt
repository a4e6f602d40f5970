/*
 * Runs an update check on the IO dispatcher and turns its result into UI state. The checking flag
 * is cleared on every completed path, including failures. Then one of three outcomes follows: an
 * error message, a found update stored in `resultState`, or an up-to-date message.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.update.AppUpdateInfo
import app.update.UpdateCheckTask
import app.update.UpdateInstaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateCheckCoroutine(
    private val context: Context,
    private val checkingState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
    private val resultState: MutableState<AppUpdateInfo?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            val maxRetries = UpdateInstaller.retryLimit
            // `UpdateCheckTask` is the block run on IO, and the caller's coroutine waits for it.
            // It may return null.
            val info = withContext(Dispatchers.IO, UpdateCheckTask(context, debugMode = true))
            checkingState.value = false
            when {
                // The error case is checked first, so an info that marks both an error and an
                // update is reported as an error.
                info != null && info.isError -> {
                    val reason = info.errorMessage ?: "Vérifiez votre connexion"
                    messageState.value = "Erreur de vérification : $reason."
                }
                info != null && info.hasUpdate -> {
                    // The message is cleared so that only the update offer is shown.
                    messageState.value = null
                    resultState.value = info
                }
                else -> {
                    messageState.value = "Vous utilisez déjà la dernière version disponible (v2.14.63)."
                }
            }
        } catch (se: Exception) {
            // Any exception from the check lands here, so the flag is still cleared and its
            // message is shown.
            checkingState.value = false
            messageState.value = "Erreur de vérification : ${se.message}"
        }
    }
}
