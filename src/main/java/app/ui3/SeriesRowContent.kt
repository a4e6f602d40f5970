/*
 * Renders one series poster in a lazy list and wires up its focus and click handling. The card
 * takes the shared focus requester only when it is the selected item. It is drawn highlighted when
 * the item also appears in the downloaded or pending lists. A click clears focus and hides the
 * soft keyboard before passing the item to onItemClick.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.SeriesItem

@Composable
private fun LazyItemScope.SeriesRowContent(
    index: Int,
    items: List<SeriesItem>,
    selectedId: String?,
    modifier: FocusRequester,
    highlighted: Boolean,
    focusManager: FocusManager,
    inputMethodManager: InputMethodManager,
    view: View,
    onItemClick: (SeriesItem) -> Unit,
    favoriteItems: List<SeriesItem>,
    recentItems: List<SeriesItem>,
    downloadedItems: List<SeriesItem>,
    pendingItems: List<SeriesItem>,
    itemModifier: FocusRequester,
    focusRequester: MutableState<FocusRequester?>
) {
    val item = items[index]
    // With no selected id, the first item counts as selected only when both the favorite and
    // recent lists are empty.
    val isSelected = if (selectedId != null) {
        item.id == selectedId
    } else {
        favoriteItems.isEmpty() && recentItems.isEmpty() && index == 0
    }
    // Matches by id, by seriesIdInt when this item has one, or by name ignoring case; a hit in
    // either list highlights the card.
    val isHighlighted = downloadedItems.any {
        it.id == item.id ||
            (item.seriesIdInt != null && it.seriesIdInt == item.seriesIdInt) ||
            it.name.equals(item.name, ignoreCase = true)
    } || pendingItems.any {
        it.id == item.id ||
            (item.seriesIdInt != null && it.seriesIdInt == item.seriesIdInt) ||
            it.name.equals(item.name, ignoreCase = true)
    }
    // When the first card gains focus in a highlighted row with no favorites or recents,
    // itemModifier is published through the focusRequester state.
    val cardModifier = (if (isSelected) Modifier.focusRequester(modifier) else Modifier)
        .onFocusChanged { focusState ->
            if (focusState.isFocused && highlighted && index == 0 &&
                favoriteItems.isEmpty() && recentItems.isEmpty()
            ) {
                focusRequester.value = itemModifier
            }
        }

    PosterCard(
        title = item.name,
        imageUrl = item.coverUrl,
        rating = item.rating,
        width = 130.dp,
        height = 190.dp,
        modifier = cardModifier,
        highlighted = isHighlighted,
        onClick = {
            // Close the on-screen keyboard before opening the item
            focusManager.clearFocus()
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            onItemClick(item)
        }
    )
}
