/*
 * Applies focus overrides in four independent checks: an empty itemsState, the flag, the first
 * index and the last index of listState. Because the checks don't exclude each other, one entry in
 * a one-element list (index 0, lastIndex 0) receives both position overrides.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.MediaItem

// Focus overrides for a list entry, driven by the list contents and the entry's position
class ListFocusProperties(
    private val focusRequester: FocusRequester,
    private val flag: Boolean,
    private val index: Int,
    private val itemsState: MutableState<List<MediaItem>>,
    private val listState: MutableState<List<MediaItem>>
) : Function1<FocusProperties, Unit> {
    override fun invoke(focusProperties: FocusProperties) {
        // focusRequester is used only while itemsState is empty.
        if (itemsState.value.isEmpty()) {
            focusProperties.h(focusRequester)
        }
        if (flag) {
            focusProperties.e(FocusRequester.c)
        }
        if (index == 0) {
            focusProperties.g(FocusRequester.c)
        }
        // An empty listState has lastIndex -1, so no valid index matches and this override is
        // skipped.
        if (index == listState.value.lastIndex) {
            focusProperties.b(FocusRequester.c)
        }
    }
}
