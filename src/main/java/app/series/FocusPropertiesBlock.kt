package app.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesBlock(val index: Int, val itemList: List<Any>, val isLast: Boolean)
    : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        // The first item cancels moves to the left.
        if (index == 0) {
            focusProperties.left = FocusRequester.Cancel
        }
        // The final item cancels moves to the right unless isLast is true.
        if (index == itemList.lastIndex &&
            !isLast
        ) {
            focusProperties.right = FocusRequester.Cancel
        }
    }
}
