package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.UserProfile

/**
 * Root click thunk for a profile row in `ProfileSwitchDialog`.
 *
 * Extracted from the anonymous lambda in `ProfileSwitchDialog` — same body, same early-return
 * guard on [switchingToProfile].
 */
internal class ProfileSwitchClick(
    private val profile: UserProfile,
    private val onSelect: (UserProfile) -> Unit,
    private val switchingToProfile: MutableState<UserProfile?>
) : () -> Unit {
    override fun invoke() {
        // Once a switch has started, further clicks return early, so onSelect runs at most once
        // until switchingToProfile is cleared.
        if (switchingToProfile.value != null) return
        // The state is set before onSelect, so a reentrant click during the callback is already
        // blocked.
        switchingToProfile.value = profile
        onSelect(profile)
    }
}
