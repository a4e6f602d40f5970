/*
 * Focus-properties callback for one list item that sets its navigation targets. The targets depend
 * on the item's position in itemsState, the focusDown flag and whether the films and search lists
 * are both empty.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesBinder(
    private val focusRequester: FocusRequester,
    private val focusDown: Boolean,
    private val index: Int,
    private val filmsState: MutableState<List<Any>>,
    private val searchState: MutableState<List<Any>>,
    private val itemsState: MutableState<List<Any>>,
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        // focusRequester is handed to h only when both the films and search lists are empty.
        if (filmsState.value.isEmpty() && searchState.value.isEmpty()) {
            properties.h(focusRequester)
        }
        if (focusDown) {
            properties.e(FocusRequester.c)
        }
        // First and last items get the same fixed target on their outer edge
        if (index == 0) {
            properties.g(FocusRequester.c)
        }
        // For an empty itemsState, lastIndex is -1, so no index matches this check.
        if (index == itemsState.value.lastIndex) {
            properties.b(FocusRequester.c)
        }
    }
}
