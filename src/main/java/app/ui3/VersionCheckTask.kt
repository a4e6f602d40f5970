/*
 * Runs as a suspend block in a coroutine, checks for an app update, and routes the user from the
 * result. It shows a status message, runs UpdateCheckTask on the IO dispatcher, then either shows
 * an update warning and stores the update info, or clears the message, sets the destination to
 * "bugReport" and raises both flags.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.update.AppUpdateInfo
import app.update.UpdateCheckTask
import app.update.UpdateInstaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionCheckTask(
    val context: Context,

    val statusMessage: MutableState<String?>,

    val updateInfo: MutableState<AppUpdateInfo?>,

    val destination: MutableState<String?>,

    val checkingFlag: MutableState<Boolean>,

    val busyFlag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val languageState = LanguageSupport.languageState
        // Status shown while the check runs; localize receives six translations of the same text.
        this.statusMessage.value = LanguageSupport.localize(
            "Vérification de version...",
            "Checking version...",
            "Comprobando versión...",
            "Version wird geprüft...",
            "Controllo versione...",
            "جاري التحقق من الإصدار..."
        )
        // Makes sure the update installer is initialised before checking
        val retryLimit = UpdateInstaller.retryLimit

        // Suspends this coroutine until the check returns on the IO dispatcher.
        val info = withContext(Dispatchers.IO, UpdateCheckTask(this.context, true))
        // A null result is treated the same as "no update" and goes on to the bug report.
        if (info != null && info.hasUpdate) {
            this.statusMessage.value = "⚠️ Mise à jour v${info.latestVersionName} disponible ! Mettez à jour l'app avant de déclarer un bug (il est peut-être déjà corrigé)."
            this.updateInfo.value = info
        } else {
            this.statusMessage.value = null
            // Destination and both flags are set together, after the message is cleared.
            this.destination.value = "bugReport"
            this.checkingFlag.value = true
            this.busyFlag.value = true
        }

    }
}
