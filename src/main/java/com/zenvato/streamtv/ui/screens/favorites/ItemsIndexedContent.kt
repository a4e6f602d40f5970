/*
 * Draws the series poster card at one index of the favorites row and wires up its focus, key
 * handling and click behaviour. It decides whether this card takes the screen's initial focus. It
 * attaches a BackToHeaderKeyHandler as a preview key listener. It also builds remembered
 * long-press and click actions, so the same instances survive recomposition while their inputs
 * stay equal.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvPosterCard

internal class ItemsIndexedContent(
    private val items: List<SeriesItem>,
    private val hasChannels: Boolean,
    private val hasMovies: Boolean,
    private val firstRequester: FocusRequester,
    private val onBackToHeader: () -> Unit,
    private val onOpenSeriesDetail: (SeriesItem) -> Unit,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val repository: PlaylistRepository,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes straight into items, so index must be below items.size. The row guarantees this
        // by passing a count equal to the size of the same list.
        val item = items[index]
        // The first series card takes the initial focus only when no channel or movie row comes before it.
        val firstFocusModifier = if (!hasChannels && !hasMovies && index == 0) {
            Modifier.focusRequester(firstRequester)
        } else {
            Modifier
        }
        val previewKeyHandler = remember(hasChannels, hasMovies, onBackToHeader) {
            com.zenvato.streamtv.ui.screens.favorites.BackToHeaderKeyHandler(
                hasChannels,
                hasMovies,
                onBackToHeader
            )
        }
        // The focus requester, when present, sits ahead of the key handler in the chain. The first
        // card can then both take initial focus and see keys before the card handles them.
        val cardModifier = firstFocusModifier.onPreviewKeyEvent(previewKeyHandler)
        // A long press fills the shared context menu target for this series. The action is rebuilt
        // only when the item, the callback, the repository or either list holder changes.
        val onLongClick = remember(item, onOpenSeriesDetail, favoriteSeries, repository, watchlistSeries) {
            com.zenvato.streamtv.ui.screens.favorites.FavoriteSeriesContextAction(
                item,
                onOpenSeriesDetail,
                repository,
                favoriteSeries,
                watchlistSeries,
                contextMenuTarget
            )
        }
        // A short press opens the series detail directly, without going through the menu.
        val onClick = remember(onOpenSeriesDetail, item) {
            com.zenvato.streamtv.ui.screens.favorites.SeriesCardClickAction(
                onOpenSeriesDetail,
                item
            )
        }
        // Every card uses a fixed 140 by 205 dp size and is always drawn as a favorite, whatever
        // the item itself holds.
        TvPosterCard(
            title = item.name,
            imageUrl = item.coverUrl,
            rating = item.rating,
            isFavorite = true,
            width = 140.dp,
            height = 205.dp,
            modifier = cardModifier,
            onLongClick = onLongClick,
            onClick = onClick
        )
    }
}
