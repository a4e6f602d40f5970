/*
 * Builds one PosterCard for a lazy series row, and the private kind flag picks the layout. The
 * first public constructor fixes kind 0 and the second fixes kind 1. invoke runs once per index
 * and reads items[index], so the index must lie within items. Both branches attach focus
 * requesters, focus properties, a key handler and focus, click and long-press callbacks to the
 * card. They share the selected-id, focused-id, hover, pressed and details MutableState holders
 * with the caller. extra and actions are stored as Any and cast back in invoke, so their runtime
 * types must match the kind.
 */
package app.series

import com.zenvato.streamtv.data.model.SeriesItem
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onKeyEvent
import kotlinx.coroutines.CoroutineScope
import app.favorites.FavoritesRepository
import app.playlist.PlaylistRepository
import app.home.ItemClickAction
import app.home.ItemMenuAction
import app.home.RowFocusProperties
import app.home.RowKeyHandler
import app.ui3.PosterCard

// Content of one series card in a lazy row: kind 0 is the numbered top row, kind 1 the watch row on home.
class SeriesRowContent private constructor(
    private val kind: Int,
    private val items: List<SeriesItem>,
    private val selectedOnly: Boolean,
    private val compact: Boolean,
    private val primaryItems: List<SeriesItem>,
    private val secondaryItems: List<SeriesItem>,
    private val firstFocus: FocusRequester,
    private val focusLeft: FocusRequester,
    private val focusRight: FocusRequester,
    private val selectedIds: List<String>,
    // kind 0: () -> Unit, kind 1: List<*>
    private val extra: Any,
    private val isLoading: Boolean,
    // kind 0: (SeriesItem) -> Unit, kind 1: List<SeriesItem>
    private val actions: Any,
    private val scope: CoroutineScope,
    private val navigator: FavoritesRepository,
    private val rowFocus: FocusRequester,
    private val onSelect: PlaylistRepository,
    private val onClick: (SeriesItem) -> Unit,
    private val selectedIdState: MutableState<String?>,
    private val focusedIdState: MutableState<String?>,
    private val focusTarget: FocusRequester,
    private val fallbackFocus: FocusRequester,
    private val hoverState: MutableState<Boolean>,
    private val pressedState: MutableState<Boolean>,
    private val detailsState: MutableState<Boolean>,
) {
    /**
     * This constructor is picked when extra is a () -> Unit and actions is a (SeriesItem) -> Unit.
     * Its parameter order differs from the other constructor (selectedIds comes before firstFocus,
     * and rowFocus comes later), so positional callers must follow this order.
     */
    constructor(
        items: List<SeriesItem>,
        selectedOnly: Boolean,
        compact: Boolean,
        primaryItems: List<SeriesItem>,
        secondaryItems: List<SeriesItem>,
        selectedIds: List<String>,
        firstFocus: FocusRequester,
        isLoading: Boolean,
        focusLeft: FocusRequester,
        focusRight: FocusRequester,
        scope: CoroutineScope,
        navigator: FavoritesRepository,
        extra: () -> Unit,
        onSelect: PlaylistRepository,
        onClick: (SeriesItem) -> Unit,
        selectedIdState: MutableState<String?>,
        rowFocus: FocusRequester,
        focusTarget: FocusRequester,
        fallbackFocus: FocusRequester,
        focusedIdState: MutableState<String?>,
        actions: (SeriesItem) -> Unit,
        hoverState: MutableState<Boolean>,
        pressedState: MutableState<Boolean>,
        detailsState: MutableState<Boolean>,
    ) : this(
        0, items, selectedOnly, compact, primaryItems, secondaryItems, firstFocus, focusLeft, focusRight,
        selectedIds, extra, isLoading, actions, scope, navigator, rowFocus, onSelect, onClick, selectedIdState,
        focusedIdState, focusTarget, fallbackFocus, hoverState, pressedState, detailsState,
    )

    /**
     * This constructor is picked when extra and actions are lists. They go unchanged into
     * RowFocusProperties in the kind 1 branch.
     */
    constructor(
        items: List<SeriesItem>,
        selectedOnly: Boolean,
        compact: Boolean,
        primaryItems: List<SeriesItem>,
        secondaryItems: List<SeriesItem>,
        firstFocus: FocusRequester,
        focusLeft: FocusRequester,
        focusRight: FocusRequester,
        selectedIds: List<String>,
        extra: List<*>,
        isLoading: Boolean,
        actions: List<SeriesItem>,
        scope: CoroutineScope,
        navigator: FavoritesRepository,
        rowFocus: FocusRequester,
        onSelect: PlaylistRepository,
        onClick: (SeriesItem) -> Unit,
        selectedIdState: MutableState<String?>,
        focusedIdState: MutableState<String?>,
        focusTarget: FocusRequester,
        fallbackFocus: FocusRequester,
        hoverState: MutableState<Boolean>,
        pressedState: MutableState<Boolean>,
        detailsState: MutableState<Boolean>,
    ) : this(
        1, items, selectedOnly, compact, primaryItems, secondaryItems, firstFocus, focusLeft, focusRight,
        selectedIds, extra, isLoading, actions, scope, navigator, rowFocus, onSelect, onClick, selectedIdState,
        focusedIdState, focusTarget, fallbackFocus, hoverState, pressedState, detailsState,
    )

    /**
     * The unchecked casts of extra and actions rely on each public constructor pairing those types
     * with its kind. The private primary constructor is the only way to break that pairing.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scopeItem: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val item = items[index]
                // A card counts as selected when its id appears in either list. Matching is by id,
                // so a different SeriesItem instance with the same id also counts.
                val selected = primaryItems.any { it.id == item.id } || secondaryItems.any { it.id == item.id }
                // Compose compares remember keys with equals, so a new selectedIds list holding
                // the same ids keeps the existing block.
                val focusBlock = remember(index, selectedIds) { FocusPropertiesBlock(index, 2, selectedIds) }
                // Only index 0 gets firstFocus, and it gets focusLeft as well unless the row is
                // loading, selectedOnly or compact. focusRight goes to the card whose prefixed id
                // matches the stored selection: "ser_top_42" marks the item with id 42.
                val focusModifier = Modifier.focusProperties(focusBlock)
                    .then(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier)
                    .then(
                        if (!isLoading && !selectedOnly && !compact && index == 0) Modifier.focusRequester(focusLeft)
                        else Modifier
                    )
                    .then(
                        if (selectedIdState.value == "ser_top_" + item.id) Modifier.focusRequester(focusRight)
                        else Modifier
                    )
                // rowFocus, focusTarget, fallbackFocus and focusedIdState are not keys here. A
                // change to only those keeps the handler built earlier.
                val onKey = remember(scope, compact, navigator, selectedOnly, isLoading, extra, index) {
                    CardKeyHandler(
                        scope, index, compact, navigator, rowFocus, selectedOnly, focusTarget, isLoading,
                        fallbackFocus, extra as () -> Unit, focusedIdState, 0,
                    )
                }
                val cardModifier = focusModifier.onKeyEvent(onKey)
                // actions is not a key, so a new actions lambda alone does not rebuild this
                // callback.
                val onFocus = remember(onSelect, item) {
                    RepositoryItemAction(onSelect, item, actions as (SeriesItem) -> Unit, 2)
                }
                val onItemClick = remember(onClick, item) { ItemCallbackAction(onClick, item, 2) }
                val onLongClick = remember(navigator, item, onSelect) {
                    StateItemAction(navigator, item, onSelect, hoverState, pressedState, detailsState, 2)
                }
                // The shown number is 1-based, so the card at index 0 displays 1.
                PosterCard(
                    title = item.name,
                    imageUrl = item.coverUrl,
                    rating = item.rating,
                    number = index + 1,
                    isSelected = selected,
                    modifier = cardModifier,
                    onFocus = onFocus,
                    onClick = onItemClick,
                    onLongClick = onLongClick,
                )
            }

            else -> {
                val item = items[index]
                // For example, item id "7" gives the key "home_watch_s_7".
                val focusKey = "home_watch_s_" + item.id
                val selectedKey = selectedIdState.value
                // A stored selection wins; otherwise fall back to the last focused id or key.
                val restored = if (selectedKey != null && !selectedKey.isBlank()) {
                    // With a non-blank stored selection, only the card whose prefixed key equals
                    // it is restored, and focusedIdState is ignored.
                    selectedIdState.value == focusKey
                } else {
                    // focusedIdState may hold either the bare id or the prefixed key, so either
                    // form restores this card.
                    focusedIdState.value == item.id || focusedIdState.value == focusKey
                }
                // This applies only to the first card, and only when primaryItems is empty and the
                // row is neither selectedOnly nor compact.
                val focusFirst = !selectedOnly && !compact && primaryItems.isEmpty() && index == 0
                // This compares against secondaryItems, not items. An empty secondaryItems has
                // lastIndex -1, so then no card is last.
                val isLast = index == secondaryItems.lastIndex
                val baseModifier =
                    if (primaryItems.isEmpty() && index == 0) Modifier.focusRequester(firstFocus) else Modifier
                // When a card is both restored and first, the restored case wins and the card gets
                // focusLeft instead of focusRight. In this branch focusLeft marks the restored
                // card, while in kind 0 it marks index 0.
                val restoreModifier = when {
                    restored -> Modifier.focusRequester(focusLeft)
                    focusFirst -> Modifier.focusRequester(focusRight)
                    else -> Modifier
                }
                // focusTarget and fallbackFocus are not keys, so a change to only those keeps the
                // existing properties object.
                val rowProperties = remember(compact, selectedIds, extra, isLoading, actions) {
                    RowFocusProperties(
                        compact, focusTarget, selectedIds, extra as List<*>, isLoading,
                        actions as List<SeriesItem>, fallbackFocus, 1,
                    )
                }
                // The requester modifiers come before focusProperties in the chain, followed by
                // the key handler.
                val focusModifier = baseModifier.then(restoreModifier).focusProperties(rowProperties)
                // Because isLast is a key, the handler is rebuilt for a card that becomes or stops
                // being last when secondaryItems changes size.
                val onKey = remember(isLast, selectedOnly, compact, scope, navigator, rowFocus) {
                    RowKeyHandler(isLast, selectedOnly, compact, scope, navigator, rowFocus, 1)
                }
                val cardModifier = focusModifier.onKeyEvent(onKey)
                val onFocus = remember(onSelect, item, focusKey) { KeyedItemAction(onSelect, item, focusKey, 1) }
                val onItemClick = remember(item, onClick, onSelect) {
                    ItemClickAction(item, onClick, onSelect, hoverState, 0)
                }
                val onLongClick = remember(navigator, onSelect, item, focusKey, onClick) {
                    ItemMenuAction(navigator, onSelect, item, focusKey, onClick, pressedState, detailsState, 1)
                }
                // Unlike kind 0, this branch always marks the card selected and passes no rank
                // number.
                PosterCard(
                    title = item.name,
                    imageUrl = item.coverUrl,
                    rating = item.rating,
                    isSelected = true,
                    modifier = cardModifier,
                    onFocus = onFocus,
                    onClick = onItemClick,
                    onLongClick = onLongClick,
                )
            }
        }
    }
}
