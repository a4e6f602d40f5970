package app.focus

import androidx.compose.ui.Modifier.Node as FocusBase
import androidx.compose.ui.focus.FocusEventModifierNode as FocusStateListener
import androidx.compose.ui.focus.FocusState as SeriesActionLambda

class ChangeNotifier : FocusBase(), FocusStateListener {
    lateinit var callback: (SeriesActionLambda) -> Unit
    var value: SeriesActionLambda? = null

    /**
     * Callback fires only when the new value differs by equals. The first call always fires
     * because value starts null. callback must be set before this runs.
     */
    override fun onFocusEvent(f: SeriesActionLambda) {
        if (value != f) {
            value = f
            callback(f)
        }
    }
}
