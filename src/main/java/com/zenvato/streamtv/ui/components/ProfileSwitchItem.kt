/*
 * Shows the active profile from a caller-supplied State and raises the profile-switch dialog flag
 * when its trailing lambda runs. The row carries the sub-category's first-item focus requester.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.zenvato.streamtv.data.model.UserProfile

internal class ProfileSwitchItem(
    private val subCategoryFirstItemRequester: FocusRequester,
    private val activeProfile: androidx.compose.runtime.State<UserProfile?>,
    private val showProfileSwitchDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null profile reads "Profil actif : Aucun", and a kids profile named Salon reads
        // "Profil actif : Salon (Enfants)".
        val profileStatusVal = "Profil actif : ${activeProfile.value?.name ?: "Aucun"}${if (activeProfile.value?.isKids == true) " (Enfants)" else ""}"
        SettingsPillButton(
            profileStatusVal,
            "Changer  ›",
            false,
            modifier = Modifier.focusRequester(subCategoryFirstItemRequester)
        ) {
            showProfileSwitchDialog.value = true
        }
    }
}
