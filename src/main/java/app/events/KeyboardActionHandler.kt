/*
 * Handles a text field's IME action. It clears a shared boolean Compose state through setFlag,
 * dismisses the soft keyboard for the given view and controller, and then moves focus to the next
 * element below.
 */
package app.events

import android.view.View
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zenvato.streamtv.ui.components.dismissSoftKeyboard
import app.ui.setFlag

/**
 * Implementing Function1<KeyboardActionScope, Unit> lets an instance stand wherever a keyboard
 * action lambda of that shape is expected.
 */
internal class KeyboardActionHandler(
    private val view: View,
    private val imeController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val focusState: MutableState<Boolean>,
    private val actionKind: Int
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope) {
        when (actionKind) {
            // Every kind clears the flag through setFlag, then hides the keyboard and moves focus
            // down, in that order.
            0, 1 -> {
                setFlag(focusState, false)
                dismissSoftKeyboard(view, imeController)
                focusManager.moveFocus(FocusDirection.Down)
            }
            else -> {
                setFlag(focusState, false)
                dismissSoftKeyboard(view, imeController)
                focusManager.moveFocus(FocusDirection.Down)
            }
        }
    }
}
