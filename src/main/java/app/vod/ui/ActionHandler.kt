/*
 * Runs as a zero-argument callback that performs one of two confirmed actions chosen by kind,
 * reading its input from the shared onActionState. Kind 0 expects a download id string there and
 * cancels that download. Any other kind expects an SmbNasConfig and saves a copy with archiving
 * switched off. Both paths report the outcome through downloadMessageState, so the caller must put
 * the matching value into onActionState before invoking.
 */
package app.vod.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.download.VodDownloadManager
import app.i18n.LanguageSupport
import app.nas.smb.SmbNasConfig
import app.nas.smb.SmbNasManager

class ActionHandler(private val context: Context,
                    private val onActionState: MutableState<Any?>,
                    private val downloadMessageState: MutableState<String?>,
                    private val kind: Int
): () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The cast plus !! throws if the state is null, so the id must be set before
                // invoke.
                val mid = (onActionState.value as String?)!!
                // The state is reset before the cancel call, so it is already cleared even if
                // cancel throws.
                onActionState.value = null
                VodDownloadManager.cancel(context, mid)
                downloadMessageState.value = LanguageSupport.localized(
                    "🗑️ Téléchargement supprimé",
                    "🗑️ Download deleted",
                    "🗑️ Download deleted",
                    "🗑️ Download deleted",
                    "🗑️ Download deleted",
                    "🗑️ Download deleted"
                )
            }
            else -> {
                // Throws a ClassCastException if the state holds anything other than an
                // SmbNasConfig; unlike kind 0, this path leaves the state set.
                val smbConfig = onActionState.value as SmbNasConfig
                // Every other field is copied unchanged, so only the enabled flag flips to false.
                SmbNasManager.saveSettings(
                    context,
                    SmbNasConfig(
                        false, // activation désactivée
                        smbConfig.host,
                        smbConfig.shareName,
                        smbConfig.subFolder,
                        smbConfig.username,
                        smbConfig.password
                    )
                )
                downloadMessageState.value = "Archivage SMB désactivé"
            }
        }
    }
}
