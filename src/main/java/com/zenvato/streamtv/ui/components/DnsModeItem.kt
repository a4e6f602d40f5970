/*
 * Renders the encrypted DNS settings row from the mode flow exposed by AppDnsManager, showing the
 * active mode's label and a short hint and highlighting the row whenever the mode is not SYSTEM. A
 * click from a non-premium user only fills the upgrade reason and opens the upgrade dialog.
 * Otherwise the click advances to the next mode, applies it, and launches a repository
 * connectivity test on the given scope. The test's result replaces the interim status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode
import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pure Compose UI component rendering the Anti-Censorship / Encrypted DoH resolution preference row.
 */
class DnsModeItem(
    private val isPremiumUser: State<Boolean>,
    private val scope: CoroutineScope,
    private val repository: PlaylistRepository,
    private val premiumTriggerReason: MutableState<String>,
    private val showPremiumUpgradeDialog: MutableState<Boolean>,
    private val statusMessage: MutableState<String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Collected as State so the row recomposes whenever the DNS mode changes, and so the click
        // lambda reads the current mode through the delegate at click time.
        val currentDnsModeState = AppDnsManager.currentDnsMode.collectAsState()
        val currentDnsMode by currentDnsModeState
        
        SettingsPillItem(
            title = "DNS Chiffré & Anti-Censure FAI",
            currentValue = "${currentDnsMode.label} • Résolution DoH directe",
            actionHint = when (currentDnsMode) {
                AppDnsMode.GOOGLE -> "8.8.8.8"
                AppDnsMode.CLOUDFLARE -> "1.1.1.1"
                AppDnsMode.ADGUARD -> "AdGuard"
                AppDnsMode.SYSTEM -> "FAI"
            },
            isActive = currentDnsMode != AppDnsMode.SYSTEM,
            onClick = remember(isPremiumUser, currentDnsModeState, scope, repository) {
                {
                    if (!isPremiumUser.value) {
                        premiumTriggerReason.value = "Le DNS Sécurisé Anti-Censure FAI (DoH) est une exclusivité Monkizz Premium."
                        showPremiumUpgradeDialog.value = true
                    } else {
                        val modes = AppDnsMode.values()
                        // The when above covers exactly four constants, so this cycles in
                        // declaration order, e.g. ordinal 3 becomes (3 + 1) % 4 = 0.
                        val nextIndex = (currentDnsMode.ordinal + 1) % modes.size
                        val nextMode = modes[nextIndex]
                        
                        AppDnsManager.setDnsMode(nextMode)
                        // Interim message; the launched test overwrites it once it finishes.
                        statusMessage.value = "Application DNS ${nextMode.label}..."
                        
                        // Run automatic stream connectivity validation in background
                        scope.launch {
                            val isOk = repository.testActiveDns()
                            if (isOk) {
                                statusMessage.value = "✅ DNS ${nextMode.label} actif • Flux vidéo validé !"
                            } else {
                                // A failed test gets a different message for SYSTEM than for the
                                // other modes.
                                if (nextMode == AppDnsMode.SYSTEM) {
                                    statusMessage.value = "⚠️ DNS FAI : Bloqué ou non résolu par la box DHCP"
                                } else {
                                    statusMessage.value = "⚠️ DNS ${nextMode.label} : Test en cours ou serveur injoignable"
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
