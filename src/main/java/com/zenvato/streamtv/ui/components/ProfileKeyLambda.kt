/*
 * Builds a profile's key from both its position and the item. For example, index 2 calls key with
 * 2 and items[2].
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.UserProfile

private class ProfileKeyLambda(
    private val key: (Int, UserProfile) -> Any,
    private val items: List<UserProfile>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
