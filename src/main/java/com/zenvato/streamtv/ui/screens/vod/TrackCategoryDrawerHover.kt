/*
 * Opens the category drawer whenever a pointer enters or moves over the area; this loop only ever
 * sets the flag to true.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

internal suspend fun AwaitPointerEventScope.trackCategoryDrawerHover(
    isCategoryDrawerOpen: MutableState<Boolean>
) {
    // Runs until the enclosing pointer-input coroutine is cancelled; every other event type, such
    // as Exit, is ignored.
    while (true) {
        val event = awaitPointerEvent()
        if (event.type == PointerEventType.Enter || event.type == PointerEventType.Move) {
            isCategoryDrawerOpen.value = true
        }
    }
}
