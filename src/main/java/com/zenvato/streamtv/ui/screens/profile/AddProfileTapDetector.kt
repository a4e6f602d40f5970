/*
 * Waits for taps in a pointer-input scope and sets isAddingProfile to false on each one, ending
 * the add-profile state wherever this detector is attached.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun PointerInputScope.detectAddProfileTaps(
    isAddingProfile: MutableState<Boolean>
) {
    return detectTapGestures(
        onTap = {
            setIsAddingProfile(
                isAddingProfile,
                false
            )
        }
    )
}
