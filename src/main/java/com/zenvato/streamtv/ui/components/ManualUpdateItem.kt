/*
 * Starts an update check from a settings row and reports the result through three caller-owned
 * states: a busy flag, a status message and the found update info. While the flag is set, the
 * subtitle shows the searching text and further taps do nothing.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.update.AppUpdateInfo
import com.zenvato.streamtv.data.update.AppUpdateManager

import kotlinx.coroutines.launch

internal class ManualUpdateItem(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val isCheckingManualUpdate: MutableState<Boolean>,
    private val statusMessage: MutableState<String>,
    private val manualUpdateInfo: MutableState<AppUpdateInfo?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SettingsPillButton(
            "Rechercher une mise à jour", 
            if (isCheckingManualUpdate.value) "Recherche..." else "Vérifier  ↻"
        ) {
            if (!isCheckingManualUpdate.value) {
                isCheckingManualUpdate.value = true
                statusMessage.value = "Vérification des mises à jour..."
                // The CoroutineScope field must be reached through this, because the invoke
                // parameter named scope shadows it.
                this.scope.launch {
                    try {
                        val update = AppUpdateManager.checkForUpdate()
                        isCheckingManualUpdate.value = false
                        // A null result and a result with hasUpdate false both lead to the
                        // up-to-date message; only a real update clears the message and stores the
                        // info.
                        if (update != null && update.hasUpdate) {
                            statusMessage.value = ""
                            manualUpdateInfo.value = update
                        } else {
                            statusMessage.value = "Vous utilisez déjà la dernière version disponible (v1.3.26)."
                        }
                    } catch (e: Exception) {
                        isCheckingManualUpdate.value = false
                        statusMessage.value = "Erreur de vérification : ${e.message}"
                    }
                }
            }
        }
    }
}
