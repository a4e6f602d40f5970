package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

// Opens the category drawer whenever the pointer enters or moves over it
private suspend fun AwaitPointerEventScope.watchCategoryDrawerHover(
    isCategoryDrawerOpen: MutableState<Boolean>
) {
    // Never returns on its own; it ends only when the enclosing pointer input coroutine is
    // cancelled.
    while (true) {
        val event = awaitPointerEvent()
        // Other event types, such as Exit, never close the drawer here.
        if (event.type == PointerEventType.Enter || event.type == PointerEventType.Move) {
            isCategoryDrawerOpen.value = true
        }
    }
}
