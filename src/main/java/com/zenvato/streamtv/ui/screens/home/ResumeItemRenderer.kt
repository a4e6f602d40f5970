/*
 * Renders the resume card at a given index of a TV lazy list. For that index it reads the resume
 * item, attaches focus requesters for the first card and for the card matching the last focused
 * home item id, and routes preview key events through a HomeChannelKeyHandler. Click and
 * long-click lambdas are remembered. Before acting, each one saves the list's scroll index and
 * offset and writes the item id into the repository. A click opens series or movie detail or the
 * player. A long click fills contextMenuTarget with a Resume target that carries play, restart,
 * remove and favorite-toggle actions.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvResumeCard

class ResumeItemRenderer(
    private val items: List<ResumeWatchItem>,
    private val firstContentRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val homeListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val favoriteMovies: State<List<VodMovie>>,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val lastFocusedHomeItemId: State<String?>,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>
) : @Composable (androidx.tv.foundation.lazy.list.TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: androidx.tv.foundation.lazy.list.TvLazyListItemScope, i: Int) {
        val resume = items[i]
        // The prefixed id is compared with lastFocusedHomeItemId and stored by both clicks; for
        // example, resume id 42 becomes home_resume_42.
        val itemId = "home_resume_${resume.id}"
        val t = resume.title
        val s = resume.subtitle
        val r = resume.remainingText
        val img = resume.imageUrl
        val pg = resume.progress
        
        // Index 0 gets firstContentRequester, and the card whose id equals lastFocusedHomeItemId
        // also gets restoredCardFocusRequester, so a single card can carry both.
        val baseModifier = Modifier
            .then(if (i == 0) Modifier.focusRequester(firstContentRequester) else Modifier)
            .then(if (lastFocusedHomeItemId.value == itemId) Modifier.focusRequester(restoredCardFocusRequester) else Modifier)
        
        // Вынесение onPreviewKeyEvent лямбды в remember
        val resumeCardKeyHandler = remember(coroutineScope, homeListState, heroFocusRequester) {
            // The handler is rebuilt only when the scope, list state or hero requester changes;
            // the flag passed first is a fixed false here.
            com.zenvato.streamtv.ui.screens.home.HomeChannelKeyHandler(false, coroutineScope, homeListState, heroFocusRequester)
        }

        val m = baseModifier.onPreviewKeyEvent(resumeCardKeyHandler)
        
        // Вынесение onLongClick лямбды в remember
        val onLongClick = remember(
            homeListState, repository, itemId, resume, favoriteMovies, favoriteSeries, 
            onNavigateToPlayer, handleOpenMovieDetail, handleOpenSeriesDetail
        ) {
            {
                // The scroll and context-menu states are not remember keys; they are read and
                // written through value when the lambda runs, so each long click uses current
                // values.
                savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
                savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                repository.lastFocusedHomeItemId.value = itemId
                
                // Favorites are read at long-click time. The item counts as a favorite if its
                // linked movie or series id is in the current list; with neither linked, isFav is
                // false.
                val isFav = (resume.movie != null && favoriteMovies.value.any { it.id == resume.movie.id })
                            || (resume.series != null && favoriteSeries.value.any { it.id == resume.series.id })
                            
                contextMenuTarget.value = ContextMenuTarget.Resume(
                    resume.id,
                    resume.title,
                    resume.subtitle,
                    resume.imageUrl,
                    resume.streamUrl,
                    isFav,
                    com.zenvato.streamtv.ui.screens.home.ResumeItemPlayAction(resume, repository, onNavigateToPlayer, handleOpenMovieDetail, handleOpenSeriesDetail),
                    com.zenvato.streamtv.ui.screens.home.ResumeItemRestartAction(repository, resume, onNavigateToPlayer, handleOpenMovieDetail, handleOpenSeriesDetail),
                    com.zenvato.streamtv.ui.screens.home.ResumeItemRemoveAction(repository, resume),
                    {
                        // The toggle acts on whichever of movie and series is linked: if both are
                        // set, both are toggled, and if neither is set, nothing happens.
                        resume.movie?.let { repository.toggleFavoriteMovie(it) }
                        resume.series?.let { repository.toggleFavoriteSeries(it) }
                    }
                )
            }
        }
        
        // Вынесение onClick лямбды в remember
        val onClick = remember(
            homeListState, repository, itemId, resume, handleOpenSeriesDetail, handleOpenMovieDetail, onNavigateToPlayer
        ) {
            {
                savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
                savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                repository.lastFocusedHomeItemId.value = itemId
                
                // Local copies let the nullable properties smart-cast, and a linked series takes
                // priority over a linked movie.
                val resSeries = resume.series
                val resMovie = resume.movie
                if (resSeries != null) handleOpenSeriesDetail(resSeries)
                else if (resMovie != null) handleOpenMovieDetail(resMovie)
                else if (resume.streamUrl.contains("/series/")) {
                    val s = repository.findSeriesByTitleOrUrl(resume.title, resume.streamUrl)
                    if (s != null) handleOpenSeriesDetail(s) else onNavigateToPlayer(resume.title, resume.streamUrl)
                } else if (resume.streamUrl.contains("/movie/")) {
                    val m = repository.findMovieByTitleOrUrl(resume.title, resume.streamUrl)
                    if (m != null) handleOpenMovieDetail(m) else onNavigateToPlayer(resume.title, resume.streamUrl)
                } else onNavigateToPlayer(resume.title, resume.streamUrl)
            }
        }
        
        // The card shows the fields read at the top, and m combines the focus requesters with the
        // key handler.
        TvResumeCard(
            title = t, subtitle = s, remainingText = r, imageUrl = img, progress = pg,
            modifier = m,
            onLongClick = onLongClick,
            onClick = onClick
        )
    }
}
