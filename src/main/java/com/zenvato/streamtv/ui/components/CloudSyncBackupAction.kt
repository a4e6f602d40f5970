/*
 * Uploads the repository's exported backup JSON through LicenseManager.backupConfigurationAction
 * with the entered identifier and password, then reports the outcome through Compose states owned
 * by the caller. The caller sets isLoading before invoking, and this action only clears it. On
 * success, any configuration the server returns is applied locally and onRestored runs. Errors and
 * verification prompts only update the message states.
 */
package com.zenvato.streamtv.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.license.backupConfigurationAction
import com.zenvato.streamtv.data.repository.PlaylistRepository

class CloudSyncBackupAction(
    private val repository: PlaylistRepository,
    private val context: Context,
    private val onRestored: () -> Unit,
    private val inputIdentifier: MutableState<String>,
    private val inputPassword: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val feedbackMessage: MutableState<String>,
    private val isError: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val backupJson = repository.exportBackupJson()
        val result = LicenseManager.backupConfigurationAction(
            inputIdentifier.value,
            inputPassword.value,
            LicenseManager.DEFAULT_SYNC_ENDPOINT,
            backupJson,
            context,
            force = false
        )
        isLoading.value = false
        when (result) {
            is CloudSyncResult.Success -> {
                // A null or blank configJson leaves local data untouched, but the success message
                // still shows.
                if (!result.configJson.isNullOrBlank()) {
                    repository.restoreBackupJson(result.configJson)
                }
                feedbackMessage.value = "✅ ${result.message}"
                isError.value = false
                onRestored()
            }
            is CloudSyncResult.Error -> {
                // Free-tier limits are applied only when both flags agree: not premium and trial
                // expired.
                if (!LicenseManager.isPremium.value && LicenseManager.trialExpired.value) {
                    repository.enforceFreeTierRestrictions()
                }
                feedbackMessage.value = result.reason
                isError.value = true
            }
            is CloudSyncResult.EmailVerificationRequired -> {
                // Verification is not an error here, so isError stays false while the message is
                // shown.
                feedbackMessage.value = result.message
                isError.value = false
            }
        }
    }
}
