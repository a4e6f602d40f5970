/*
 * Fills a lazy row with one item per ContinueWatchingItem. It builds a key provider, a
 * content-type selector and a RowItemContent carrying every constructor argument, then registers
 * them with LazyListScope.items. The focus requesters, coroutine scope, list state and mutable
 * states are not read here; they are handed on unchanged so that each item can use and update
 * them. Nothing is cached between calls, so every run of the builder creates these helpers again.
 */
package app.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import app.events.ContentTypeSelector
import app.catchup.ItemKeyFactory
import app.playlist.PlaylistRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Content of a LazyRow: adds one composable item per entry of [items].
 */
class RowSectionContent(
    private val items: List<ContinueWatchingItem>,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
    private val secondaryItems: List<ContinueWatchingItem>,
    private val extraItems: List<ContinueWatchingItem>,
    private val headerContent: FocusRequester,
    private val highlighted: Boolean,
    private val titleContent: FocusRequester,
    private val subtitleContent: FocusRequester,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val footerAction: () -> Unit,
    private val navigator: PlaylistRepository,
    private val itemAction: (Any?) -> Unit,
    private val badgeState: MutableState<ContinueWatchingItem>,
    private val leadingContent: FocusRequester,
    private val trailingContent: FocusRequester,
    private val overlayContent: FocusRequester,
    private val focusState: MutableState<MediaItem>,
    private val onClick: (MediaItem) -> Unit,
    private val contentState: MutableState<String>,
    private val extraState: MutableState<Float>,
    private val footerState: MutableState<Float>
) : (LazyListScope) -> Unit {
    /**
     * The count is read from items on this call, so a change to the list shows in the row only
     * when the lazy row runs this builder again.
     */
    override fun invoke(lazyRow: LazyListScope) {
        val keyFactory = ItemKeyFactory(6)
        val count = items.size
        val keyProvider = LazyItemCallback(keyFactory, items, 15)
        val contentTypes = ContentTypeSelector(items, 14)
        // allItems receives the same list as items, so both names inside RowItemContent refer to
        // one list.
        val rowItem = RowItemContent(
            items = items,
            showHeader = showHeader,
            showFooter = showFooter,
            secondaryItems = secondaryItems,
            extraItems = extraItems,
            allItems = items,
            headerContent = headerContent,
            highlighted = highlighted,
            titleContent = titleContent,
            subtitleContent = subtitleContent,
            scope = scope,
            listState = listState,
            footerAction = footerAction,
            navigator = navigator,
            itemAction = itemAction,
            badgeState = badgeState,
            leadingContent = leadingContent,
            trailingContent = trailingContent,
            overlayContent = overlayContent,
            focusState = focusState,
            onClick = onClick,
            contentState = contentState,
            extraState = extraState,
            footerState = footerState,
        )
        // Wraps rowItem as a tracked composable lambda under a fixed key. The unchecked cast only
        // gives it the function type that items expects.
        val itemContent: @Composable LazyItemScope.(Int) -> Unit = composableLambdaInstance(
            -1091073711, true, rowItem
        ) as @Composable LazyItemScope.(Int) -> Unit
        // Keys come from LazyItemCallback over the same list, which lets the row keep per-item
        // state when entries move, as long as those keys stay unique within the list.
        lazyRow.items(
            count = count,
            key = keyProvider,
            contentType = contentTypes,
            itemContent = itemContent,
        )
    }
}
