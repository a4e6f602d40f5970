/*
 * Renders one VOD movie of a home list row as a poster card, and decides per index whether it
 * takes the row's entry focus requester. Each card gets a remembered Up-key handler leading to the
 * hero banner, plus remembered callbacks that open the detail screen or write a menu target into
 * the shared context-menu state.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvPosterCard
import kotlinx.coroutines.CoroutineScope

private class ItemContent(
    private val items: List<*>,
    private val hasResume: Boolean,
    private val hasFavChannels: Boolean,
    private val firstContentRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val repository: PlaylistRepository,
    private val contextMenuTarget: MutableState<ContextMenuTarget>
){
    @Composable
    operator fun TvLazyListItemScope.invoke(index: Int) {
        // The cast throws ClassCastException if this index holds anything other than a VodMovie.
        val movie = items[index] as com.zenvato.streamtv.data.model.VodMovie
        // Focus entrée uniquement si aucune section au-dessus n'est focusable (resume/fav)
        val name = movie.name
        val posterUrl = movie.posterUrl
        val rating = movie.rating
        // With both flags false, only index 0 gets the requester; if either flag is true, none
        // does.
        val doFocus = !hasResume && !hasFavChannels && index == 0
        val focusMod = if (doFocus) Modifier.focusRequester(firstContentRequester) else Modifier
        // The handler is rebuilt only when one of its five keys changes, not on every
        // recomposition.
        val withKey = focusMod.onPreviewKeyEvent(remember(hasResume, hasFavChannels, scope, homeListState, heroFocusRequester) { HomeScreenKeyHandler(hasResume, hasFavChannels, scope, homeListState, heroFocusRequester) })
        // Both callbacks are keyed on the movie, so a slot that now shows another movie gets new
        // actions.
        val function1 = remember(movie, handleOpenMovieDetail, repository) {
            MovieCardMenuAction(movie, handleOpenMovieDetail, repository, contextMenuTarget)
        }
        val function2 = remember(handleOpenMovieDetail, movie) { MovieCardOpenAction(handleOpenMovieDetail, movie) }
        TvPosterCard(title = name, posterUrl = posterUrl, rating = rating, isVod = true, modifier = withKey, onShowMenu = function1, onClick = function2)
    }
}
