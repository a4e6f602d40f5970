/*
 * Sets focus-navigation rules for the item at index in a row, cancelling moves past the row's
 * ends. Kind 0, from the list constructor, blocks down and blocks up only for the first item. Kind
 * 1, from the state constructor, always sends up to focusTarget and blocks left at index 0.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusOrderer private constructor(
    private val kind: Int,
    private val focusTarget: FocusRequester,
    private val isFirst: Boolean,
    private val index: Int,
    private val items: Any
) : (FocusProperties) -> Unit {

    constructor(index: Int, items: List<*>, isFirst: Boolean, focusTarget: FocusRequester) : this(0, focusTarget, isFirst, index, items)
    constructor(focusTarget: FocusRequester, isFirst: Boolean, index: Int, items: MutableState<*>) : this(1, focusTarget, isFirst, index, items)

    override fun invoke(p: FocusProperties) {
        // For kind 0 the list is fixed at construction, so the last-index check uses that
        // snapshot.
        if (kind == 0) {
            val list = items as List<*>
            if (index == list.lastIndex) {
                p.right = FocusRequester.Cancel
            }
            p.up = if (isFirst) FocusRequester.Cancel else focusTarget
            p.down = FocusRequester.Cancel
        } else {
            p.up = focusTarget
            // In kind 1, isFirst cancels down rather than up.
            if (isFirst) {
                p.down = FocusRequester.Cancel
            }
            if (index == 0) {
                p.left = FocusRequester.Cancel
            }
            // The list is read from state on each call, so the check follows its current size; for
            // an empty list lastIndex is -1 and right is never cancelled.
            val list = (items as MutableState<List<*>>).value
            if (index == list.lastIndex) {
                p.right = FocusRequester.Cancel
            }
        }
    }
}
