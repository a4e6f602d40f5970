/*
 * Draws one movie poster tile in a TV lazy row and wires up its click, long-press and Up-key
 * behaviour. MovieItemContent holds state shared by the whole row: the movie list, focus
 * requesters, scroll state and the context-menu state. invoke renders the tile for one index. A
 * long press writes a Favorite target into the shared context-menu state through
 * setContextMenuTarget.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvPosterCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class MovieItemContent(
    private val items: List<VodMovie>,
    private val hasPrevFav: Boolean,
    private val firstContentRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val repository: PlaylistRepository,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>,
) {
    @Composable
    fun invoke(scope: TvLazyListItemScope, index: Int) {
        val movie = items[index]
        
        // Only index 0 takes the first-content focus requester, and only when no favorites row
        // comes before this one. For example, hasPrevFav=false and index=0 gives true.
        val isFirstTile    = !hasPrevFav && index == 0
        
        val title = movie.name
        val imageUrl = movie.posterUrl
        val badge: String? = movie.rating
        val showRating = true

        TvPosterCard(
            title = title,
            onClick = { handleOpenMovieDetail(movie) },
            modifier = (if (isFirstTile) Modifier.focusRequester(firstContentRequester) else Modifier).onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Key-up events were already passed on above, so this sees key-downs only. Any key
                // except Up returns false and keeps default focus movement.
                when (event.key) {
                    Key.DirectionUp -> {
                        // Without a favorites row above, moving up returns to the hero
                        if (!hasPrevFav) {
                            // The work runs in a coroutine because scrollToItem suspends.
                            // Scrolling to item 0 first brings the hero back into the list before
                            // focus is requested.
                            coroutineScope.launch {
                                // runCatching swallows a failed scroll, so the focus request still
                                // runs.
                                runCatching { homeListState.scrollToItem(0, 0) }
                                // A failure of the focus request, such as an unattached requester,
                                // is swallowed too.
                                runCatching { heroFocusRequester.requestFocus() }
                            }
                            // Returning true consumes Up, so default focus search does not also
                            // move focus while the coroutine runs.
                            true
                        } else false
                    }
                    else -> false
                }
            },
            imageUrl = imageUrl,
            rating = badge,
            onLongClick = { 
                setContextMenuTarget(
                    contextMenuTarget,
                    ContextMenuTarget.Favorite(
                        movie.id, movie.name, "Film • Favori", movie.posterUrl, { handleOpenMovieDetail(movie) }, { repository.toggleFavoriteMovie(movie) }
                    )
                ) 
            }
        )
    }
}

/** Opens the card's context menu, the setter of HomeScreen's contextMenuTarget state. */
private fun setContextMenuTarget(state: MutableState<ContextMenuTarget?>, target: ContextMenuTarget?) {
    state.value = target
}
