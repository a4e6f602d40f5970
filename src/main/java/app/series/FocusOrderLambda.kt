package app.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Keeps focus from leaving the row past its first and last item. */
class FocusOrderLambda(
    private val index: Int,
    val mode: Int,
    private val items: List<Any?>
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        // With a single item, index 0 is also lastIndex, so both properties are set.
        if (index == 0) {
            focusProperties.left = FocusRequester.Cancel
        }
        if (index == items.lastIndex) {
            focusProperties.right = FocusRequester.Cancel
        }
    }
}
