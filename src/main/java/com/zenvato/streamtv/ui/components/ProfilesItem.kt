/*
 * Shows a button whose label includes the number of user profiles; a click only sets the profile
 * management dialog flag.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenvato.streamtv.data.model.UserProfile

/**
 * Gérer les profils / Abonnements dédiés — opens profile management dialog.
 */
class ProfilesItem(
    private val userProfiles: State<List<UserProfile>>,
    private val showProfileManageDialog: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Reading profiles.value.size during composition updates the count when the list changes;
        // an empty list shows "(0)".
        val profiles = userProfiles
        SettingsPillButton(
            text = "Gérer les profils (${profiles.value.size}) & Abonnements dédiés",
            subtitle = "Modifier  ›",
            onClick = { showProfileManageDialog.value = true }
        )
    }
}
