/*
 * One function object serves three roles, and mode picks which one. Mode 0 is a key handler for
 * Right key-down. Mode 1 fills in FocusProperties by setting the right neighbour. Any other mode
 * is a key handler for Left key-down. In the key modes the Boolean result tells Compose whether
 * the event was consumed. The enabled flag gates focus moves in modes 0 and 1. The last branch
 * works the other way and acts only when enabled is false.
 */
package app.recordings.ui

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class KeyHandlerLambda(val enabled: Boolean, val onAction: FocusRequester, val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (mode) {
            0 -> {
                // Always consumes the key; moves focus only when enabled.
                val ev = obj as KeyEvent
                var consumed = false
                // Only a Right key-down counts here; key-up and every other key return false and
                // pass on to other handlers.
                if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionRight) {
                    consumed = true
                    if (enabled) {
                        runCatching { onAction.requestFocus() }
                    }
                }
                return consumed
            }
            1 -> {
                val properties = obj as FocusProperties
                if (enabled) {
                    properties.right = onAction
                }
                // Unit matches the focusProperties block shape; when disabled, the right neighbour
                // keeps whatever default Compose assigns.
                return Unit
            }
            else -> {
                val event = obj as KeyEvent
                // With enabled true, or any event other than Left key-down, this returns false and
                // leaves the event unhandled.
                return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft && !enabled) {
                    try {
                        onAction.requestFocus()
                    } catch (e: Exception) {
                    }
                    true
                } else {
                    false
                }
            }
        }
    }
}
