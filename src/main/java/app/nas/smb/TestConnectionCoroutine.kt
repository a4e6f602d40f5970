package app.nas.smb

import android.util.Log
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.share.DiskShare
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "Tester la connexion" pour le profil SMB/NAS : ouvre une session SMB avec les
 * identifiants saisis (ou connexion anonyme si le champ identifiant est vide),
 * crée le dossier de travail si besoin (mkdir) et mesure l'espace libre (Go).
 */
suspend fun testConnection(config: SmbNasConfig): Pair<Boolean, String> = withContext(Dispatchers.IO) {
    val host = config.host
    val share = config.shareName
    val user = config.username
    // Checked before any network work, so a blank host or share never creates a client.
    if (host.isBlank() || share.isBlank()) {
        return@withContext Pair(false, "Renseignez l'adresse IP du NAS et le nom du partage.")
    }
    var client: SMBClient? = null
    try {
        client = SMBClient()
        client.connect(host.trim()).use { connection ->
            val auth = if (user.isBlank()) {
                AuthenticationContext.anonymous()
            } else {
                AuthenticationContext(user.trim(), config.password.toCharArray(), null)
            }
            val session = connection.authenticate(auth)
            // A share that is not a disk share fails this cast and ends in the catch with a
            // failure result.
            val diskShare = session.connectShare(share.trim()) as DiskShare
            diskShare.use { disk ->
                // Crée le sous-dossier de travail s'il n'existe pas encore.
                val sub = config.subFolder.trim().trim('\\', '/')
                if (sub.isNotEmpty() && !disk.folderExists(sub)) {
                    disk.mkdir(sub)
                }
                // Mesure l'espace libre du partage et le publie dans freeSpaceState.
                val free = runCatching { disk.shareInformation.freeSpace }.getOrNull()
                if (free != null && free >= 0) {
                    SmbNasManager.freeSpaceState.value = free
                }
                // Divides by 2^30, so 5,368,709,120 bytes shows as "5.0 Go". Locale.US keeps a dot
                // as the decimal separator.
                val freeStr = when {
                    free != null && free >= 0 ->
                        String.format(Locale.US, " • %.1f Go libres", free / 1_073_741_824.0)
                    else -> ""
                }
                Pair(true, "✅ Connexion SMB réussie ($host/$share$freeStr)")
            }
        }
    } catch (t: Throwable) {
        Log.w("SmbNasManager", "SMB test failed: ${t.message}", t)
        Pair(false, "❌ Échec SMB : ${t.message ?: "Hôte ou identifiants invalides"}")
    } finally {
        runCatching { client?.close() }
    }
}
