/*
 * Returns null for every profile, giving all profile items the same null content type.
 */
package com.zenvato.streamtv.ui.screens.profile

import com.zenvato.streamtv.data.model.UserProfile

internal class ProfilesNullContentType : Function1<UserProfile?, Void?> {
    override fun invoke(
        it: UserProfile?
    ): Void? {
        return null
    }
}
