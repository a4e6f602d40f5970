package app.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesSetter2(private val kind: Int, private val enabledStart: Boolean, private val enabledEnd: Boolean) :
    Function1<FocusProperties, Unit> {
    /**
     * Each enabled flag sets its side (start = left, end = right) to FocusRequester.Cancel. A false flag leaves that property
     * unchanged.
     */
    override fun invoke(properties: FocusProperties) {
        when (kind) {
            0 -> { if (enabledStart) properties.left = FocusRequester.Cancel; if (enabledEnd) properties.right = FocusRequester.Cancel; }
            1 -> { if (enabledStart) properties.left = FocusRequester.Cancel; if (enabledEnd) properties.right = FocusRequester.Cancel; }
            else -> { if (enabledStart) properties.left = FocusRequester.Cancel; if (enabledEnd) properties.right = FocusRequester.Cancel; }
        }
    }
}
