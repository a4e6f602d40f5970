/*
 * Binds an edit callback to one profile, so a call with no arguments edits exactly that profile.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.UserProfile

private class ProfileEditAction(
    private val onEdit: (UserProfile) -> Unit,
    private val profile: UserProfile,
) : Function0<Unit> {
    override fun invoke() = onEdit(profile)
}
