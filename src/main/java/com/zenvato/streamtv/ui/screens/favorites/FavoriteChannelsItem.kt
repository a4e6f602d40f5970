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
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

/**
 * Builds the favourite-channels row as an item-scope lambda; both a card click and the long-press
 * menu's open action call onPlayChannel with the channel's url and name.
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
        // The count comes from the same list snapshot the row renders, so the title and card count
        // agree within one composition.
        SectionTitle("Chaînes en Direct Favorites (${favoriteChannels.value.size})")
        Spacer(modifier = Modifier.height(14.dp))
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Index is passed to each card with firstRequester so the card can tell whether it is
            // first in the row.
            itemsIndexed(favoriteChannels.value) { index, item ->
                FavoriteChannelCard(
                    item = item,
                    index = index,
                    firstRequester = firstRequester,
                    onBackToHeader = onBackToHeader,
                    onClick = { onPlayChannel(item.url, item.name) },
                    onLongPress = {
                        contextMenuTarget.value = ContextMenuTarget.Favorite(
                            id = item.id,
                            name = item.name,
                            subtitle = item.groupTitle,
                            imageUrl = item.logoUrl,
                            openAction = { onPlayChannel(item.url, item.name) },
                            toggleAction = { repository.toggleFavorite(item) }
                        )
                    }
                )
            }
        }
    }
}
