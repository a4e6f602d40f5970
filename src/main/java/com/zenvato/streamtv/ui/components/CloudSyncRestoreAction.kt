/*
 * Downloads the saved configuration through LicenseManager.restoreConfiguration with the entered
 * identifier and password, applies it to the repository, and reports the outcome through Compose
 * states owned by the caller. The flow mirrors CloudSyncBackupAction but uploads nothing. After a
 * successful restore it also selects a profile before onRestored runs.
 */
package com.zenvato.streamtv.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.repository.PlaylistRepository

class CloudSyncRestoreAction(
    private val context: Context,
    private val repository: PlaylistRepository,
    private val onRestored: () -> Unit,
    private val inputIdentifier: MutableState<String>,
    private val inputPassword: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val feedbackMessage: MutableState<String>,
    private val isError: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val result = LicenseManager.restoreConfiguration(
            context = context,
            keyOrEmail = inputIdentifier.value,
            password = inputPassword.value,
            apiEndpoint = LicenseManager.DEFAULT_SYNC_ENDPOINT
        )
        // Cleared before branching, so each of the three result types ends the loading state.
        isLoading.value = false
        when (result) {
            is CloudSyncResult.Success -> {
                if (!result.configJson.isNullOrBlank()) {
                    repository.restoreBackupJson(result.configJson)
                }
                feedbackMessage.value = "✅ ${result.message}"
                isError.value = false

                // Sélection auto du profil si nécessaire
                val firstProfile = repository.activeProfile.value
                    ?: repository.userProfiles.value.firstOrNull()
                // The already active profile wins, otherwise the first listed one. With no
                // profiles, nothing is selected and onRestored still runs.
                if (firstProfile != null) {
                    // The completion callback is empty, so onRestored below is not chained to it.
                    repository.selectProfile(firstProfile) {}
                }
                onRestored()
            }
            is CloudSyncResult.Error -> {
                // Same rule as backup: limits apply only when the account is not premium and the
                // trial has expired.
                if (!LicenseManager.isPremium.value && LicenseManager.trialExpired.value) {
                    repository.enforceFreeTierRestrictions()
                }
                feedbackMessage.value = result.reason
                isError.value = true
            }
            is CloudSyncResult.EmailVerificationRequired -> {
                feedbackMessage.value = result.message
                isError.value = false
            }
        }
    }
}
