/*
 * Starts editing a profile by putting it in editingProfile and copying its assigned playlist, kids
 * flag and age limit into the shared form states. Free users may only edit the first profile. For
 * any other profile they get the cloud sync dialog, and editingProfile and the form fields stay
 * unchanged.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenvato.streamtv.data.model.UserProfile

internal class ProfileEditAction(
    private val isFirst: Boolean,
    private val profile: UserProfile,
    private val isPremiumUser: State<Boolean>,
    private val showCloudSyncDialog: MutableState<Boolean>,
    private val editingProfile: MutableState<UserProfile?>,
    private val selectedPlaylistId: MutableState<String?>,
    private val isKidsProfile: MutableState<Boolean>,
    private val maxPegi: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        // For example, a free user tapping edit on the second card opens the dialog, while a
        // premium user enters editing on any card.
        if (!readIsPremium(isPremiumUser) && !isFirst) {
            setShowCloudSyncDialog(
                showCloudSyncDialog,
                true
            )
        } else {
            setEditingProfile(
                editingProfile,
                profile
            )
            setSelectedPlaylistId(
                selectedPlaylistId,
                profile.assignedPlaylistId
            )
            setIsKidsProfile(
                isKidsProfile,
                profile.isKids
            )
            setMaxPegi(
                maxPegi,
                profile.maxPegi
            )
        }
        return
    }
}
