/*
 * Shows the account entry of the settings list as a pill whose title carries the active playlist's
 * username. A click only sets the shared dialog flag to true, so the dialog opens wherever that
 * flag is observed. The pill takes subCategoryFirstItemRequester, which lets other code move focus
 * onto it.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Mon compte — opens the account/subscription dialog.
 */
class AccountItem(
    private val repository: PlaylistRepository,
    private val subCategoryFirstItemRequester: FocusRequester,
    private val activePlaylist: State<PlaylistConfig?>,
    private val showAccountDialog: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.invoke() {
        val active = activePlaylist
        // Reading activePlaylist.value during composition makes the title recompose when the
        // playlist changes; if there is no active playlist, or its username is null,
        // repository.currentUser is shown instead.
        val username = active.value?.username ?: repository.currentUser
        SettingsPillItem(
            "Mon compte ($username)",
            "Détails de l'abonnement, connexions et déconnexion",
            onClick = { showAccountDialog.value = true },
            modifier = Modifier.focusRequester(subCategoryFirstItemRequester)
        )
    }
}
