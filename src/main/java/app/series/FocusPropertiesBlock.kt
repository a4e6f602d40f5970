package app.series

import androidx.compose.ui.focus.FocusProperties as j
import androidx.compose.ui.focus.FocusRequester as o_2

class FocusPropertiesBlock(val index: Int, val itemList: List<Any>, val isLast: Boolean)
    : (j) -> Unit {
    override fun invoke(focusProperties: j) {
        // The first item cancels moves to the left.
        if (index == 0) {
            focusProperties.left = o_2.Cancel
        }
        // The final item cancels moves to the right unless isLast is true.
        if (index == itemList.lastIndex &&
            !isLast
        ) {
            focusProperties.right = o_2.Cancel
        }
    }
}
