/*
 * Adapts a per-profile content-type function to an index lookup by casting items[index] to a
 * nullable profile; an out-of-range index throws.
 */
package com.zenvato.streamtv.ui.screens.profile

import com.zenvato.streamtv.data.model.UserProfile

internal class ProfileItemContentType(
    private val contentType: Function1<UserProfile?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? {
        return contentType.invoke(items[index] as UserProfile?)
    }
}
