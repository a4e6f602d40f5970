/*
 * Renders the parental PIN settings row and drives the shared PIN dialog through the state holders
 * it receives. Without a PIN, a click opens the dialog in creation mode. With a PIN, it opens in
 * check mode and stores a success action that switches the same dialog to creation mode and
 * reopens it, chaining two dialog passes. The badge, description and active flag follow whether a
 * PIN exists.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.repository.PlaylistRepository

class ParentalPinItem(
    private val repository: PlaylistRepository,
    private val pinDialogTitle: MutableState<String>,
    private val pinDialogSubtitle: MutableState<String>,
    private val isPinCreationMode: MutableState<Boolean>,
    private val statusMessage: MutableState<String>,
    private val onPinSuccessAction: MutableState<() -> Unit>,
    private val showParentalPinDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Read once per composition for the row text; the click handler asks the repository again,
        // so it acts on the current state.
        val hasPin = repository.hasParentalPin()
        // With a PIN set, the current PIN is checked first, then the dialog reopens to enter a new one
        fun onPinSettingsClicked() {
            if (repository.hasParentalPin()) {
                pinDialogTitle.value = "Gérer le Code PIN"
                pinDialogSubtitle.value = "Saisissez votre code PIN actuel pour le modifier ou le désactiver."
                isPinCreationMode.value = false
                // Runs after the current PIN is accepted: it rewrites the dialog fields for a new
                // PIN and installs a final action, so the second success only posts the update
                // message.
                onPinSuccessAction.value = {
                    pinDialogTitle.value = "Nouveau Code PIN ou 0000"
                    pinDialogSubtitle.value = "Tapez votre nouveau code PIN, ou validez pour désactiver."
                    isPinCreationMode.value = true
                    onPinSuccessAction.value = {
                        statusMessage.value = "✓ Code PIN mis à jour !"
                    }
                    showParentalPinDialog.value = true
                }
                showParentalPinDialog.value = true
            } else {
                pinDialogTitle.value = "Créer votre Code PIN"
                pinDialogSubtitle.value = "Choisissez votre code secret à 4 chiffres."
                isPinCreationMode.value = true
                onPinSuccessAction.value = {
                    statusMessage.value = "✓ Code PIN activé avec succès !"
                }
                showParentalPinDialog.value = true
            }
        }

        val description = if (hasPin) "Activé • Code secret à 4 chiffres configuré" else "Désactivé • Aucun code PIN (Désactivé par défaut)"
        SettingsPillItem(
            label = "Code PIN Parental (Protection Contenus)",
            description = description,
            badge = if (hasPin) "Gérer / Désactiver" else "Activer",
            isActive = hasPin,
            onClick = { onPinSettingsClicked() }
        )

    }
}
