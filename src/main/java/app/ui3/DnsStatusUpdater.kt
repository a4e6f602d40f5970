/*
 * Tests the active DNS through the repository and writes a French status line, naming the mode's
 * label, into statusText.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.net.AppDnsMode

class DnsStatusUpdater(
    val dnsRepository: PlaylistRepository,
    val dnsConfig: AppDnsMode,
    val statusText: MutableState<String>
) {
    suspend fun update() {
        val resolved: Boolean = dnsRepository.testActiveDns()
        val providerName = dnsConfig.label
        // A passing test gives the success text for any mode, SYSTEM included. On failure, SYSTEM
        // gets the default-network text and every other mode gets the unreachable-server text.
        statusText.value = if (resolved) {
            "✅ DNS " + providerName + " actif • Flux vidéo validé !"
        } else if (dnsConfig == AppDnsMode.SYSTEM) {
            "\u26A0\uFE0F DNS Standard : Résolution par défaut de votre réseau"
        } else {
            "\u26A0\uFE0F DNS $providerName : Test en cours ou serveur injoignable"
        }
    }
}
