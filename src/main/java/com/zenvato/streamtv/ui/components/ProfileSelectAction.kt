/*
 * Wraps a select callback and one profile into an action that takes no arguments and passes that
 * profile.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.UserProfile

internal class ProfileSelectAction(
    private val onSelect: (UserProfile) -> Unit,
    private val profile: UserProfile,
) : Function0<Unit> {
    override fun invoke() = onSelect(profile)
}
