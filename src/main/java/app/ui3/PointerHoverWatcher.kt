package app.ui3

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

/** Calls [onHover] on every pointer enter or move event, until cancelled. */
internal suspend fun AwaitPointerEventScope.watchPointerHover(onHover: () -> Unit): Nothing {
    // Never returns normally, as the Nothing type shows. It ends only when the enclosing
    // pointer-input coroutine is cancelled. Events are not consumed, so other handlers still see
    // them.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        if (event.type == PointerEventType.Enter || event.type == PointerEventType.Move) {
            onHover()
        }
    }
}
