/*
 * Emits one lazy-grid item per entry in channels.value, each drawn by a CinemaCardRenderer that
 * gets this object's focus, search, sort, keyboard and selection state. columnIndex chooses the
 * variant: 0 uses renderer 0 and key selector 14, and any other value uses renderer 1 and selector
 * 15.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

class GridItemsContent(
    val columnIndex: Int,
    val focusState: C0.d1_2,
    val channels: MutableState<List<Any>>,
    val searchText: MutableState<String>,
    val sortOrder: MutableState<String>,
    val anchorView: View,
    val inputManager: InputMethodManager,
    val onSelect: (Any) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        // Only 0 takes the first branch, so 1, 2 or -1 all render with variant 1 and key selector
        // 15.
        when (columnIndex) {
            0 -> {
                // The count comes from channels.value when the scope is built, so each index
                // handed to the renderer is in 0 until that size; an empty list emits no items.
                val size = channels.value.size
                lazyGridScope.items(count = size, key = GridItemKey(channels, 14)) { index ->
                    CinemaCardRenderer(0, focusState, channels, searchText, sortOrder, anchorView, inputManager, onSelect)(this, index)
                }
            }

            else -> {
                val size = channels.value.size
                lazyGridScope.items(count = size, key = GridItemKey(channels, 15)) { index ->
                    CinemaCardRenderer(1, focusState, channels, searchText, sortOrder, anchorView, inputManager, onSelect)(this, index)
                }
            }
        }
    }
}
