/*
 * Renders one resume-watching card per index and wires its focus, keys, long-press menu and click
 * behaviour. The lazy list calls invoke with an index, and the item at that index supplies the
 * card's text, image and progress. Its id also links clicks to focus restoration: a click stores
 * "vod_resume_<id>" in the repository's lastFocusedMovieId, and a card whose id matches the passed
 * lastFocusedMovieId state gets restoredCardFocusRequester. A long press publishes a
 * ContextMenuTarget.Resume into the shared contextMenuTarget state, and its callbacks play,
 * restart, remove or toggle favourite through the repository.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvResumeCard

import kotlinx.coroutines.CoroutineScope

/**
 * Each State parameter is read through the private helpers when it is used, so a card and its
 * callbacks see the current list or id rather than a value fixed at construction.
 */
class ResumeRailItemContent(
    private val items: List<ResumeWatchItem>,
    private val resumeRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val scope: CoroutineScope,
    private val mainListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val favoriteMovies: State<List<VodMovie>>,
    private val onMovieSelected: (String, String) -> Unit,
    private val movies: State<List<VodMovie>>,
    private val lastFocusedMovieId: State<String>,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val contextMenuTarget: MutableState<ContextMenuTarget>
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(listItemScope: TvLazyListItemScope, index: Int) {
        // items[index] throws for an index outside the list, so the caller's item count must equal
        // items.size.
        val item = items[index]
        val title = item.title
        val subtitle = item.subtitle
        val remainingText = item.remainingText
        val imageUrl = item.imageUrl
        val progress = item.progress
        // Focus properties come first, then card 0 registers both the rail and content requesters
        // so either one can focus it. Next, only the card matching the remembered id takes the
        // restored requester; for example, item id 42 matches "vod_resume_42". Focus changes go to
        // ResumeFocusTracker, and key presses pass through ResumeRailKeyHandler before the card
        // handles them.
        TvResumeCard(
            title = title,
            subtitle = subtitle,
            remainingText = remainingText,
            imageUrl = imageUrl,
            progress = progress,
            modifier = Modifier
                .then(
                    Modifier.focusProperties(
                        FirstCardFocusProperties(
                            index = index
                        )
                    )
                )
                .then(
                if (index == 0) Modifier
                    .focusRequester(resumeRailFocusRequester)
                    .focusRequester(contentFocusRequester)
                else Modifier
            )
                .then(
                if (readLastFocusedMovieId(lastFocusedMovieId) == "vod_resume_${item.id}") Modifier.focusRequester(
                    restoredCardFocusRequester
                ) else Modifier
            )
                .onFocusChanged(
                    ResumeFocusTracker(
                        repository = repository,
                        item = item
                    )
                )
                .onPreviewKeyEvent(
                    ResumeRailKeyHandler(
                        scope = scope,
                        colIdx = index,
                        hasResumeRail = false,
                        mainListState = mainListState,
                        resumeRailFocusRequester = resumeRailFocusRequester,
                        heroFocusRequester = heroFocusRequester,
                        isCategoryDrawerOpen = isCategoryDrawerOpen
                    )
                ),
            onLongClick = {
                writeContextMenuTarget(
                    contextMenuTarget,
                    ContextMenuTarget.Resume(
                        id = item.id,
                        title = item.title,
                        subtitle = item.subtitle,
                        imageUrl = item.imageUrl,
                        streamUrl = item.streamUrl,
                        isFavorite = item.movie != null && readFavoriteMovies(
                            favoriteMovies
                        ).any { it.id == item.movie.id },
                        onPlay = {
                            if (item.streamUrl.isNotBlank()) {
                                // A non-blank stream URL plays directly, otherwise a linked movie
                                // opens its detail; with neither, nothing happens.
                                onMovieSelected(item.title, item.streamUrl)
                            } else if (item.movie != null) {
                                repository.activeMovieDetail.value = item.movie
                            }
                        },
                        onRestart = {
                            repository.restartResumeItem(item)
                            if (item.streamUrl.isNotBlank()) {
                                // restartResumeItem runs before the same play-or-detail choice
                                // that onPlay makes.
                                onMovieSelected(item.title, item.streamUrl)
                            } else if (item.movie != null) {
                                repository.activeMovieDetail.value = item.movie
                            }
                        },
                        onRemove = {
                            repository.removeResumeItem(item.id)
                        },
                        onToggleFavorite = {
                            item.movie?.let { repository.toggleFavoriteMovie(it) }
                        }
                    )
                )
            },
            onClick = {
                repository.lastFocusedMovieId.value = "vod_resume_${item.id}"
                if (item.movie == null) {
                    // Without a linked movie, the catalogue is searched for the first entry whose
                    // id appears in the URL as "/<id>." or whose name equals the title; for
                    // example, a URL ending in /123.mkv matches id 123.
                    val searchMovie = readMovies(movies).firstOrNull { m ->
                        item.streamUrl.contains("/${m.id}.") || m.name == item.title
                    }
                    if (searchMovie != null) {
                        // Unlike onPlay, a click prefers opening a detail over playing the stream.
                        repository.activeMovieDetail.value = searchMovie
                    } else if (item.streamUrl.isNotBlank()) {
                        // With no catalogue match and a blank URL, only the stored focus id
                        // changes.
                        onMovieSelected(item.title, item.streamUrl)
                    }
                } else {
                    repository.activeMovieDetail.value = item.movie
                }
            }
        )
    }
}

// Readers and the writer of VodMoviesScreen's states, as the card above uses them.
private fun readLastFocusedMovieId(state: State<String>): String = state.value
private fun readFavoriteMovies(state: State<List<VodMovie>>): List<VodMovie> = state.value
private fun readMovies(state: State<List<VodMovie>>): List<VodMovie> = state.value
/**
 * Assigning value replaces any earlier menu target.
 */
private fun writeContextMenuTarget(state: MutableState<ContextMenuTarget>, target: ContextMenuTarget) {
    state.value = target
}
