/*
 * Turns a per-profile key function into an index lookup by casting items[index] to a nullable
 * profile before calling it.
 */
package com.zenvato.streamtv.ui.screens.profile

import com.zenvato.streamtv.data.model.UserProfile

internal class ProfileItemKey(
    private val key: Function1<UserProfile?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? {
        return key.invoke(items[index] as UserProfile?)
    }
}
