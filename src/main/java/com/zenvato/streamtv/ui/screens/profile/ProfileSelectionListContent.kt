/*
 * Supplies the content of the profile selection lazy list. It forwards every screen state, the
 * repository and the onDone callback, together with the list scope, to profileSelectionContent. It
 * keeps no state of its own. The State and MutableState holders are passed on by reference, so
 * whatever profileSelectionContent builds works on the same state objects as the rest of the
 * screen.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class ProfileSelectionListContent(
    private val isPremiumUser: State<Boolean>,
    private val firstProfileFocusRequester: FocusRequester,
    private val profiles: State<List<UserProfile>>,
    private val repository: PlaylistRepository,
    private val onDone: () -> Unit,
    private val playlists: State<List<PlaylistConfig>>,
    private val showCloudSyncDialog: MutableState<Boolean>,
    private val newProfileName: MutableState<String>,
    private val selectedPlaylistId: MutableState<String?>,
    private val selectedColorHex: MutableState<String>,
    private val isKidsProfile: MutableState<Boolean>,
    private val maxPegi: MutableState<Int>,
    private val isAddingProfile: MutableState<Boolean>,
    private val editingProfile: MutableState<UserProfile?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        listScope: LazyListScope
    ) {
        // Arguments are positional, and several share a type, such as the three
        // MutableState<Boolean> holders and the selectedPlaylistId and editingProfile nullable
        // states. A swapped pair would still compile, so any reordering of the constructor or of
        // profileSelectionContent must be mirrored here.
        return profileSelectionContent(
            isPremiumUser,
            firstProfileFocusRequester,
            profiles,
            repository,
            onDone,
            playlists,
            showCloudSyncDialog,
            newProfileName,
            selectedPlaylistId,
            selectedColorHex,
            isKidsProfile,
            maxPegi,
            isAddingProfile,
            editingProfile,
            listScope
        )
    }
}
