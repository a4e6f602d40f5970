/*
 * Builds the backup entry: a click calls exportBackupJson directly inside the click handler, then
 * writes a fixed success line into the shared status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Sauvegarder la configuration (Export JSON).
 */
class BackupItem(
    private val repository: PlaylistRepository,
    private val statusMessage: MutableState<String>
) {
    /**
     * The status is set only after exportBackupJson returns, so if the export throws, the message
     * is left unchanged; the text does not depend on anything the export returns.
     */
    private fun exportBackup() {
        repository.exportBackupJson()
        statusMessage.value = "✓ Sauvegarde créée avec succès (monkizz_backup.json)"
    }

    @Composable
    fun LazyItemScope.invoke() {
        SettingsPillItem(
            title = "Sauvegarder la configuration (Export JSON)",
            subtitle = "Exporte tous vos profils, abonnements, favoris et préférences",
            actionLabel = "Sauvegarder",
            onClick = { exportBackup() }
        )
    }
}
