/*
 * Renders the favorite series card at one index of a lazy row. It decides which focus requesters
 * attach to the card, builds a last-item key handler and the click and long-click actions, and
 * remembers each so that it is rebuilt only when its keys change. All of these go to a fixed-size
 * PosterCard.
 */
package app.download2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import app.series.SeriesCardClickAction
import app.ui3.PosterCard

class SeriesItemRow(
    private val items: List<com.zenvato.streamtv.data.model.SeriesItem>,
    private val isSearchActive: Boolean,
    private val showSubtitle: Boolean,
    private val showHeader: Boolean,
    private val itemIds: List<com.zenvato.streamtv.data.model.SeriesItem>,
    private val modifier: androidx.compose.ui.focus.FocusRequester,
    private val focusModifier: androidx.compose.ui.focus.FocusRequester,
    private val onItemClick: () -> Unit,
    private val onFavoriteClick: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit,
    private val onRemoveClick: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit,
    private val titleState: androidx.compose.runtime.MutableState<String>,
    private val seriesDetails: app.playlist.PlaylistRepository,
    private val selectedItemState: androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.SeriesItem?>,
    private val queryState: androidx.compose.runtime.MutableState<String>,
    private val scrollState: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Only index 0 counts as first, and only when search, subtitle and header are all off;
        // with any of them true, no card gets the first requester.
        val isFirst = !isSearchActive && !showSubtitle && !showHeader && index == 0
        // Measured against itemIds, which SeriesRowList fills with the same list as items.
        val isLast = index == itemIds.lastIndex
        val conditional = "fav_series_${item.id}"
        // A card is selected when the stored string equals fav_series_ plus its id, e.g.
        // fav_series_42 for id 42.
        val isSelected = queryState.value == conditional
        val name = item.name
        val coverUrl = item.coverUrl
        val rating = item.rating
        // The first card of the first section and the card matching the stored key can receive focus
        val modifierChain = if (isFirst) Modifier.focusRequester(modifier) else Modifier
        val modifierChain1 = if (isSelected) Modifier.focusRequester(focusModifier) else Modifier
        // A card that is both first and selected carries both requesters.
        val empty = modifierChain.then(modifierChain1)
        val effect = androidx.compose.runtime.remember(
            isLast, isSearchActive, showSubtitle, showHeader, onItemClick
        ) {
            // Runs as a preview key handler, so it sees key events before the card's own handling.
            LastItemKeyHandler(isLast, isSearchActive, showSubtitle, showHeader, onItemClick)
        }
        val onClick = androidx.compose.runtime.remember(
            item, onFavoriteClick, conditional, onRemoveClick, titleState, seriesDetails, selectedItemState
        ) {
            SeriesCardClickAction(
                item, onFavoriteClick, conditional, onRemoveClick,
                seriesDetails, titleState, selectedItemState, scrollState
            )
        }
        val onLongClick = androidx.compose.runtime.remember(
            onFavoriteClick, conditional, onRemoveClick, item
        ) {
            // The trailing 1 is passed through as given.
            SeriesCardLongClickAction(onFavoriteClick, conditional, onRemoveClick, item, 1)
        }
        PosterCard(
            name,
            coverUrl,
            rating,
            showTitle = true,
            width = 140.dp,
            height = 205.dp,
            modifier = empty.onPreviewKeyEvent(effect),
            onClick = onClick,
            onLongClick = onLongClick
        )
    }
}
