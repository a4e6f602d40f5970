/*
 * Runs the TV side of QR pairing. It creates a pairing session, polls it until it is approved or
 * expires, and reports progress through the shared state holders. On approval it applies the
 * session, then restores or uploads the configuration. It leaves the loop only by returning, after
 * handling approval or expiry. A Pending result just keeps polling, so otherwise only cancelling
 * the calling coroutine stops it.
 */
package app.ui3

import android.content.Context
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import kotlinx.coroutines.delay

class TvPairingFlow(
    private val context: Context,
    private val repo: PlaylistRepository,
    private val onDone: () -> Unit,
    private val statusText: Q.c0_2<String>,
    private val sessionState: Q.c0_2<LicenseManager.TvPairSession?>,
    private val loading: Q.c0_2<Boolean>,
    private val messageText: Q.c0_2<String>,
    private val busy: Q.c0_2<Boolean>,
    private val needsEmailFlag: Q.c0_2<Boolean>,
    private val retryCount: Q.c0_2<Int>
) {
    suspend fun execute() {
        statusText.value = "Génération du code sécurisé..."
        val session = LicenseManager.initTvPairing(context)
        sessionState.value = session

        // A null session means pairing could not start; the flow stops with an offline message and
        // never polls.
        if (session == null) {
            statusText.value = "Mode hors-ligne — flashez pour ouvrir votre compte"
            return
        }
        statusText.value = "En attente de validation sur votre téléphone..."

        // Poll every 1.5 s until the phone approves the pairing or the code expires
        while (true) {
            delay(1500)
            when (val pollResult = LicenseManager.pollTvPairing(session.pairToken)) {
                is LicenseManager.TvPairPollResult.Approved -> {
                    statusText.value = "✅ Connexion approuvée ! Synchronisation..."
                    loading.value = true
                    messageText.value = "📱 Appairage QR validé (${pollResult.email}) — synchronisation en cours…"
                    busy.value = false

                    // The paired session is applied first, then the configuration is fetched for
                    // the approved email; loading is true only across that fetch.
                    LicenseManager.applyPairedSession(pollResult.sessionToken, pollResult.displayName)
                    val restore = LicenseManager.restoreConfiguration(context, pollResult.email, null)
                    loading.value = false

                    when (restore) {
                        is CloudSyncResult.Success -> {
                            val json = restore.configJson
                            // A non-blank cloud config replaces local data; a null or blank one
                            // makes the local export get uploaded instead.
                            if (json != null && !json.isBlank()) {
                                repo.restoreBackup(json)
                            } else {
                                val localBackup = repo.exportBackup()
                                LicenseManager.backupConfiguration(context, localBackup, pollResult.email, null)
                            }
                            messageText.value = "✅ ${restore.message}"
                            busy.value = false
                            
                            // Uses repo.isUpdating if set, else the first entry of avatarFlow;
                            // when both are empty no switch happens, but onDone still runs.
                            val currentProfile = repo.isUpdating.state.value ?: repo.avatarFlow.state.value.firstOrNull()
                            currentProfile?.let { repo.switchProfile(it, io.ktor.util.c_2(9)) }
                            onDone()
                        }
                        is CloudSyncResult.EmailVerificationRequired -> {
                            // Email verification sets needsEmailFlag and returns without switching
                            // profile or calling onDone.
                            needsEmailFlag.value = true
                            messageText.value = restore.message
                            busy.value = false
                            statusText.value = "Confirmation email requise"
                        }
                        is CloudSyncResult.Error -> {
                            messageText.value = restore.reason
                            // Unlike the other outcomes, an error leaves busy true, with the
                            // status prompting a retry through the QR.
                            busy.value = true
                            statusText.value = "Erreur — cliquez sur le QR pour réessayer"
                        }
                    }
                    return
                }
                is LicenseManager.TvPairPollResult.Expired -> {
                    // Clearing the session and incrementing retryCount is the only signal of
                    // expiry; this flow returns without starting a new session itself.
                    sessionState.value = null
                    statusText.value = "Code expiré — renouvellement..."
                    retryCount.value = retryCount.value + 1
                    return
                }
                is LicenseManager.TvPairPollResult.Pending -> {}
            }
        }
    }
}
