/*
 * Renders a settings row whose trailing lambda switches the shared sub-category state to the cloud
 * backup section; whatever reads that state decides what is shown.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CloudBackupItem(
    private val activeSubCategory: MutableState<SettingsSubCategory?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SettingsPillButton("Sauvegarde & Cloud Sync", "Cloud Sync 5 TV, Import / Export  ›") {
            activeSubCategory.value = SettingsSubCategory.CLOUD_BACKUP
        }
    }
}
