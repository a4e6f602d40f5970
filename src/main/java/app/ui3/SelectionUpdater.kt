/*
 * Focus callback for a category entry. When the entry gains focus, it clears the selection flag
 * through ToggleWithStateCallback, stores the entry's index and records the entry as last
 * selected; losing focus does nothing.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SelectionUpdater(
    private val index: Int,
    private val newValue: LoadCategoriesContinuation,
    private val selectionState: MutableState<Boolean>,
    private val listState: MutableIntState,
    private val lastSelected: MutableState<LoadCategoriesContinuation?>
) : (FocusState) -> Unit {
    override fun invoke(st: FocusState) {
        if (st.isFocused) {
            ToggleWithStateCallback.setFlag(selectionState, false)
            listState.intValue = index
            // Comparing by id skips the write when the same category regains focus, so no state
            // change fires.
            if (lastSelected.value?.id != newValue.id) {
                lastSelected.value = newValue
            }
        }
    }
}
