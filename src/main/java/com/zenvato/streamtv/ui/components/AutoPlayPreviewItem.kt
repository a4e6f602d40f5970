/*
 * Settings row that flips a caller-owned boolean for automatic live preview and reports the new
 * state through a shared status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.AutoPlayPreviewItem(
    autoPlayPreview: MutableState<Boolean>,
    statusMessage: MutableState<String>
) {
    SettingsPillItem(
        title = "Prévisualisation vidéo automatique (Direct)",
        subtitle = if (autoPlayPreview.value) "Activée au survol du curseur" else "Désactivée",
        valueText = if (autoPlayPreview.value) "OUI" else "NON",
        isOn = autoPlayPreview.value,
        onClick = {
            autoPlayPreview.value = !autoPlayPreview.value
            statusMessage.value = if (autoPlayPreview.value) {
                "Aperçu direct automatique activé"
            } else {
                "Aperçu direct automatique désactivé"
            }
        }
    )
}
