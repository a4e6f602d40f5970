/*
 * A modifier node that forwards focus events to callback only when the FocusState differs from the
 * last one seen; callback must be set before the first event.
 */
package app.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState

class ChangeNotifier : Modifier.Node(), FocusEventModifierNode {
    lateinit var callback: (FocusState) -> Unit
    var value: FocusState? = null

    override fun onFocusEvent(f: FocusState) {
        if (value != f) {
            value = f
            callback(f)
        }
    }
}
