/*
 * Handles a click on a profile card. A locked profile only opens the cloud sync dialog. Any other
 * profile is selected through the repository, and for non-premium users free-tier restrictions are
 * enforced first. onProfileSelected is not called directly; it runs from inside the callback
 * passed to selectProfile.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class ProfileCardClickAction(
    private val isLockedProfile: Boolean,
    private val repository: PlaylistRepository,
    private val profile: UserProfile,
    private val showCloudSyncDialog: MutableState<Boolean>,
    private val isPremiumUser: State<Boolean>,
    private val onProfileSelected: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (isLockedProfile) {
            setShowCloudSyncDialog(
                showCloudSyncDialog,
                true
            )
        } else {
            if (!readIsPremium(isPremiumUser)) {
                repository.enforceFreeTierRestrictions()
            }
            repository.selectProfile(profile) { onProfileSelected() }
        }
        return
    }
}
