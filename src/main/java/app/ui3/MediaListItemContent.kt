/*
 * Renders one list entry as a poster card whose modifier carries focus requesters, focus tracking,
 * focus properties and key handling. Gaining focus writes the item's index, title and data into
 * shared state. Key presses route to the caller's callbacks for moving up to the controls,
 * selecting the item and going back. Clicks and long clicks hand this item's data to two separate
 * callbacks.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.a_2
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

@Composable
internal fun LazyItemScope.MediaListItemContent(
    index: Int,
    listData: List<LoadCategoriesContinuation>,
    scrollableListFocusRequester: FocusRequester,
    focusedIndex: Int,
    focusRequester: FocusRequester,
    currentTab: MutableState<Any?>,
    categories: List<String>,
    showControlsState: Boolean,
    onShowControlsChange: FocusRequester,
    onSelectItem: () -> Unit,
    onItemFocusChange: () -> Unit,
    onSelectionModeChange: () -> Unit,
    onSelectedIdsChange: (LoadCategoriesContinuation) -> Unit,
    selectedIds: (LoadCategoriesContinuation) -> Unit,
    onFocusedItemIdChange: MutableState<String?>,
    focusedItemIndex: Q.a0_2,
    focusedItemId: MutableState<String?>
) {
    // index must lie within listData or this throws.
    val data = listData[index]
    // Index 0 always carries the list's requester, and the item at focusedIndex also carries
    // focusRequester unless focusedIndex is 0; e.g. focusedIndex 3 gives item 0 and item 3 one
    // requester each.
    val itemModifier =
        (if (index == 0) Modifier.focusRequester(scrollableListFocusRequester) else Modifier).then(
            if (index == focusedIndex && focusedIndex != 0) Modifier.focusRequester(focusRequester) else Modifier
        )
    // Focus tracking, focus properties and key handling are layered onto the item modifier
    val focusTrackedModifier = a_2.c(
        itemModifier,
        remember(index, currentTab, data) {
            { focusState ->
                if (focusState.isFocused) {
                    // Only gaining focus writes shared state; losing focus leaves the last focused
                    // values in place.
                    focusedItemIndex.intValue = index
                    onFocusedItemIdChange.value = data.title
                    currentTab.value = data
                }
            }
        }
    )
    val focusPropertiesModifier = a_2.a(
        focusTrackedModifier,
        remember(index, categories, showControlsState, onShowControlsChange) {
            { properties ->
                if (index == 0 && showControlsState && categories.isNotEmpty()) {
                    // The first item's up direction points at the controls requester only while
                    // controls are shown and categories exist.
                    properties.up = onShowControlsChange
                }
            }
        }
    )
    val cardModifier = focusPropertiesModifier.onKeyEvent(
        remember(
            index,
            onSelectItem,
            showControlsState,
            onItemFocusChange,
            this,
            onShowControlsChange,
            onSelectionModeChange
        ) {
            { event ->
                if (event.type != KeyEventType.KeyDown) {
                    // Non-KeyDown events are not consumed, so key-up events pass through to other
                    // handlers.
                    false
                } else when (event.key) {
                    // Up is consumed only on the first item with controls shown; otherwise default
                    // focus movement handles it.
                    Key.DirectionUp -> if (index == 0 && showControlsState) {
                        onShowControlsChange.b()
                        true
                    } else {
                        false
                    }

                    Key.Menu -> {
                        // The focused title is copied into focusedItemId before onSelectItem runs,
                        // so the callback can read it.
                        focusedItemId.value = onFocusedItemIdChange.value
                        onSelectItem()
                        true
                    }

                    Key.Back -> {
                        // Back is always consumed; showControlsState decides which of the two
                        // callbacks runs.
                        if (showControlsState) onItemFocusChange() else onSelectionModeChange()
                        true
                    }

                    else -> false
                }
            }
        }
    )
    // Remembered per callback and item, so the card keeps the same lambda until either changes.
    val onClick = remember(onSelectedIdsChange, data) { { onSelectedIdsChange(data) } }
    val onLongClick = remember(selectedIds, data) { { selectedIds(data) } }
    PosterCard(
        data.title,
        data.imageUrl,
        data.subtitle,
        null,
        data.label,
        false,
        null,
        126f,
        182f,
        cardModifier,
        null,
        onClick,
        onLongClick
    )
}
