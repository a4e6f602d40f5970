/*
 * Renders the settings row that hides or shows adult categories, with the hidden flag observed
 * from the repository. Hiding applies at once. Showing applies at once when no parental PIN
 * exists; otherwise it fills the shared dialog holders (title, subtitle, creation mode and success
 * action), raises the dialog flag, and leaves the stored action to run once the PIN is accepted.
 * Each branch writes a status message describing the result.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import com.zenvato.streamtv.data.repository.PlaylistRepository

class AdultCategoriesToggleItem(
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
        // Collected as state so the row recomposes, and its badge and description change, whenever
        // the repository flag flips.
        val adultCatsHidden = repository.hideAdultCategories.collectAsState()
        // Read once per composition for the description; the toggle asks the repository when clicked,
        // so a PIN created since then is still checked.
        val hasPin = repository.hasParentalPin()
        // Showing adult content asks for the parental PIN when one is set; hiding it never does
        fun onAdultCategoriesToggled() {
            if (adultCatsHidden.value) {
                if (repository.hasParentalPin()) {
                    pinDialogTitle.value = "Déverrouillage Contenus Adultes"
                    pinDialogSubtitle.value = "Saisissez votre code PIN à 4 chiffres pour afficher les catégories adultes."
                    isPinCreationMode.value = false
                    // Stored rather than run here, so categories stay hidden until this action is
                    // invoked after the PIN dialog succeeds.
                    onPinSuccessAction.value = {
                        repository.setHideAdultCategories(false)
                        statusMessage.value = "Contenus adultes affichés"
                    }
                    showParentalPinDialog.value = true
                } else {
                    repository.setHideAdultCategories(false)
                    statusMessage.value = "Contenus adultes affichés (PIN non configuré)"
                }
            } else {
                repository.setHideAdultCategories(true)
                statusMessage.value = "Contenus adultes masqués"
            }
        }

        // Three possible texts: hidden with a PIN, hidden without one (hasPin false), or visible
        // whatever the PIN state.
        val description = if (adultCatsHidden.value) {
            if (hasPin) "Actif • Protégé par votre code PIN 4 chiffres" else "Actif • Chaînes et catalogues adultes masqués (PIN inactif)"
        } else {
            "Désactivé • Tout le contenu adulte est accessible"
        }

        SettingsPillItem(
            label = "Masquer les contenus adultes (18+ / XXX)",
            description = description,
            badge = if (adultCatsHidden.value) "MASQUÉ" else "VISIBLE",
            isActive = adultCatsHidden.value,
            onClick = { onAdultCategoriesToggled() }
        )

    }
}
