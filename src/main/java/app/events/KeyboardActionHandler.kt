package app.events

import android.view.View
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zenvato.streamtv.ui.components.dismissSoftKeyboard as hideSoftKeyboardWithRetry
import app.ui.setFlag as setInputActive
import app.ui.setFlag as setFieldActive

internal class KeyboardActionHandler(
    private val view: View,
    private val imeController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val focusState: MutableState<Boolean>,
    private val actionKind: Int
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope) {
        when (actionKind) {
            // Kinds 0 and 1 clear the flag through setInputActive, and every other kind through
            // setFieldActive. Every kind then hides the keyboard and moves focus down, in that
            // order.
            0, 1 -> {
                setInputActive(focusState, false)
                hideSoftKeyboardWithRetry(view, imeController)
                focusManager.moveFocus(FocusDirection.Down)
            }
            else -> {
                setFieldActive(focusState, false)
                hideSoftKeyboardWithRetry(view, imeController)
                focusManager.moveFocus(FocusDirection.Down)
            }
        }
    }
}
