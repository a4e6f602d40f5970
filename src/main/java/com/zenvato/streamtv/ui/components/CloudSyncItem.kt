/*
 * Builds the cloud sync entry, gated on isPremiumUser or LicenseManager.isBetaFlavor. The same
 * check picks the subtitle, the action label and where a click goes. Eligible users get the sync
 * dialog; others get a reason string followed by the upgrade dialog.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenvato.streamtv.data.license.LicenseManager

/**
 * Sauvegarde / Synchronisation Cloud — Premium gated.
 */
class CloudSyncItem(
    private val isPremiumUser: State<Boolean>,
    private val showCloudSyncDialog: MutableState<Boolean>,
    private val premiumTriggerReason: MutableState<String>,
    private val showPremiumUpgradeDialog: MutableState<Boolean>
) {
    /**
     * The reason is written before showPremiumUpgradeDialog turns true, so the text is already set
     * when the upgrade dialog opens.
     */
    private fun openCloudSync() {
        if (isPremiumUser.value || LicenseManager.isBetaFlavor) {
            showCloudSyncDialog.value = true
        } else {
            premiumTriggerReason.value =
                "La Sauvegarde Cloud et la Synchronisation Multi-TV (5 écrans) sont réservées aux membres Monkizz Premium."
            showPremiumUpgradeDialog.value = true
        }
    }

    @Composable
    fun LazyItemScope.invoke() {
        // The subtitle and label repeat the negated gate from openCloudSync, so both places must
        // change together; for example, a non-premium user on the beta flavor sees "Cloud Sync"
        // and goes straight to the sync dialog.
        SettingsPillItem(
            title = "Synchronisation Cloud & Multi-Appareils",
            subtitle = if (!isPremiumUser.value && !LicenseManager.isBetaFlavor) {
                "👑 Option Premium : Sauvegarde cloud chiffrée et synchronisation multi-TV (5 écrans)"
            } else {
                "Sauvegardez ou restaurez vos profils et playlists via votre compte (max 5 appareils)"
            },
            actionLabel = if (!isPremiumUser.value && !LicenseManager.isBetaFlavor) "👑 Premium" else "Cloud Sync",
            onClick = { openCloudSync() }
        )
    }
}
