/*
 * Gives every profile index a null content type, although the item lookup still throws for an
 * index outside the list.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.UserProfile

private class ProfileContentTypeLambda(
    private val items: List<UserProfile>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
