/*
 * Renders the favourite live channels section of a lazy list. favoritesChannelsContent wraps the
 * list in rememberUpdatedState and applies the lambda built by FavoriteChannelItemContent to its
 * own LazyItemScope at once. That lambda draws a titled column above a horizontal row of
 * TvChannelCard entries. Only the first card gets firstRequester, and every card gets the same
 * preview key handler. The lambda reads the list through the State, so each recomposition shows
 * the latest favourites passed in.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.runtime.rememberUpdatedState
import com.zenvato.streamtv.ui.components.TvChannelCard
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

/**
 * Builds the favourite-channels row as an item-scope lambda; both a card click and the long-press
 * menu's open action call onPlayChannel with the channel's name and url.
 */
private fun FavoriteChannelItemContent(
    favoriteChannels: State<List<MediaItem>>,
    firstRequester: FocusRequester,
    onBackToHeader: () -> Unit,
    onPlayChannel: (String, String) -> Unit,
    repository: PlaylistRepository,
    contextMenuTarget: MutableState<ContextMenuTarget?>
): @Composable LazyItemScope.() -> Unit = {
    Column {
        // The count is read from the State at composition, so three favourites give a title ending
        // in "(3)".
        SectionTitle("Chaînes en Direct Favorites (${favoriteChannels.value.size})")
        Spacer(modifier = Modifier.height(14.dp))
        // LazyRow composes only the cards in view, places them 16 dp apart, and pads the row by 4
        // dp above and below.
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Items are keyed by position, and only index 0 gets firstRequester, so an empty list
            // leaves no card holding it. Preview key handling sees each key event before the card
            // does.
            itemsIndexed(favoriteChannels.value) { index, item ->
                TvChannelCard(
                    name = item.name,
                    logoUrl = item.iconUrl,
                    currentProgram = item.currentProgram,
                    nextProgram = item.nextProgram,
                    isFavorite = true,
                    modifier = Modifier
                        .then(if (index == 0) Modifier.focusRequester(firstRequester) else Modifier)
                        .onPreviewKeyEvent(KeyPreviewHandler(onBackToHeader)),
                    onClick = PlayChannelFromCard(onPlayChannel, item),
                    onLongClick = ContextMenuAction(item, onPlayChannel, repository, contextMenuTarget)
                )
            }
        }
    }
}

/** The channel section of FavoritesScreen's list. */
@Composable
internal fun LazyItemScope.favoritesChannelsContent(
    favoriteChannels: List<MediaItem>,
    firstRequester: FocusRequester,
    onBackToHeader: () -> Unit,
    onPlayChannel: (String, String) -> Unit,
    repository: PlaylistRepository,
    contextMenuTarget: MutableState<ContextMenuTarget?>
) = FavoriteChannelItemContent(
    rememberUpdatedState(favoriteChannels), firstRequester, onBackToHeader, onPlayChannel, repository, contextMenuTarget
)(this)
