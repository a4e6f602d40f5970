/*
 * Listens for taps in a pointer-input scope and sets editingProfile to null on each one, which
 * ends the edit state that the profile edit action opens.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import com.zenvato.streamtv.data.model.UserProfile

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun PointerInputScope.detectEditTaps(
    editingProfile: MutableState<UserProfile?>
) {
    return detectTapGestures(
        onTap = {
            setEditingProfile(
                editingProfile,
                null
            )
        }
    )
}
