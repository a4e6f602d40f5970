/*
 * Settings row that asks the repository to restore from a backup and reports the outcome in the
 * shared status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.repository.PlaylistRepository

@Composable
internal fun LazyItemScope.RestoreBackupItem(
    repository: PlaylistRepository,
    statusMessage: MutableState<String>
) {
    SettingsPillItem(
        title = "Restaurer la configuration (Import JSON)",
        subtitle = "Restaure les profils et listes depuis la dernière sauvegarde locale",
        valueText = "Restaurer",
        onClick = {
            val success = repository.restoreBackupJson(null)
            statusMessage.value = if (success) {
                "✓ Données et profils restaurés avec succès !"
            } else {
                "Aucune sauvegarde trouvée."
            }
        }
    )
}
