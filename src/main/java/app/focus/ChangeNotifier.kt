package app.focus

import app.node.FocusBase

class ChangeNotifier : FocusBase(), FocusStateListener {
    lateinit var callback: (SeriesActionLambda) -> Unit
    var value: SeriesActionLambda? = null

    /**
     * Callback fires only when the new value differs by equals. The first call always fires
     * because value starts null. callback must be set before this runs.
     */
    override fun setFocusState(f: SeriesActionLambda) {
        if (value != f) {
            value = f
            callback(f)
        }
    }
}
