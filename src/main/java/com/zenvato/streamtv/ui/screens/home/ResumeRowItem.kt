/*
 * Builds the home list's resume row: a header and a horizontal lazy row with one card per resume
 * entry, styled by whether the entry is a live channel, a movie or a series. Each card picks its
 * focus requester by comparing its id with the saved focused id. Clicks play a channel, or open a
 * movie or series detail found by id in the repository. Long presses save the scroll position and
 * the focused id, then fill contextMenuTarget with play, info and favorite actions. Up on any card
 * scrolls the home list to the top and focuses the hero.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.zenvato.streamtv.data.model.ContentType
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.theme.PurplePrimary
import com.zenvato.streamtv.ui.theme.Red600
import com.zenvato.streamtv.ui.theme.Yellow900
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a lambda instead of drawing directly, so the caller can pass it as an item of the home
 * TvLazyList. The State arguments are read inside it, so changed favorites or a changed focused id
 * are picked up on recomposition.
 */
@androidx.tv.foundation.ExperimentalTvFoundationApi
internal fun ResumeRowItem(
    effectiveResumeItems: List<ResumeWatchItem>,
    lastFocusedHomeItemId: State<String>,
    scope: CoroutineScope,
    homeListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
    repository: PlaylistRepository,
    favoriteMovies: State<List<VodMovie>>,
    favoriteSeries: State<List<SeriesItem>>,
    onNavigateToPlayer: (String, String) -> Unit,
    handleOpenMovieDetail: (VodMovie) -> Unit,
    handleOpenSeriesDetail: (SeriesItem) -> Unit,
    firstContentRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    savedHomeScrollIndex: MutableState<Int>,
    savedHomeScrollOffset: MutableState<Int>,
    contextMenuTarget: MutableState<ContextMenuTarget?>,
): @Composable TvLazyListItemScope.() -> Unit = {
    Column {
        SectionHeader("Reprendre la lecture")
        Spacer(modifier = Modifier.height(12.dp))
        // pivotOffsets keeps the focused card about 12% of the row's width from its start while
        // the row scrolls.
        TvLazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            pivotOffsets = PivotOffsets(parentFraction = 0.12f)
        ) {
            // The same "home_resume_<id>" string serves as the lazy key and as the id saved on
            // long press. Ids must be unique in the list, because the lazy row rejects duplicate
            // keys.
            itemsIndexed(effectiveResumeItems, key = { _, r -> "home_resume_${r.id}" }) { index, resumeItem ->
                val requesterId = "home_resume_${resumeItem.id}"
                
                // A card whose id matches the saved focused id takes the restore requester, even
                // at index 0; otherwise the first card takes firstContentRequester and the rest
                // use the default. Example: a saved id of home_resume_7 at index 2 gives card 2
                // the restore requester and card 0 the first-content one. If that card sits at
                // index 0, firstContentRequester is attached to no card.
                val requesterToUse = when {
                    lastFocusedHomeItemId.value == requesterId -> restoredCardFocusRequester
                    index == 0 -> firstContentRequester
                    else -> FocusRequester.Default
                }

                // Pressing Up on the resume row scrolls back to the hero and focuses it
                val upToHeroModifier = Modifier.onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                        // Every Up key down on a card is consumed, so focus never moves up through
                        // the default search. The scroll runs first so the first list item is laid
                        // out before focus is requested.
                        scope.launch {
                            homeListState.scrollToItem(0)
                            heroFocusRequester.requestFocus()
                        }
                        true
                    } else false
                }

                // The type decides the accent colour, the subtitle, the progress bar and which
                // context menu opens: red for live, yellow for movies and purple for series.
                when (resumeItem.type) {
                    // A live long press saves the scroll position, the card id and the channel id,
                    // as ChannelContextMenuAction does. It then opens the favorite menu, whose
                    // subtitle is the EPG cache's current programme, falling back to a fixed label
                    // when the channel has no entry. fakeChannel is built from the resume fields
                    // alone, so the favorite toggle works from the entry's id, title, URL and
                    // poster rather than from a full channel record.
                    ContentType.LIVE -> {
                        // Live cards never show progress or a favorite mark. A click records the
                        // channel id as the last focused channel before it navigates to the
                        // player.
                        PremiumCard(
                            title = resumeItem.title,
                            subtitle = "En direct",
                            posterUrl = resumeItem.posterUrl,
                            accentColor = Red600,
                            progress = null,
                            focusRequester = requesterToUse,
                            isFavorite = false,
                            onClick = {
                                repository.lastFocusedChannelId.value = resumeItem.mediaId
                                onNavigateToPlayer(resumeItem.title, resumeItem.streamUrl)
                            },
                            onLongClick = {
                                savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
                                savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                                repository.lastFocusedHomeItemId.value = requesterId
                                repository.lastFocusedChannelId.value = resumeItem.mediaId
                                val fakeChannel = MediaItem(id = resumeItem.mediaId, name = resumeItem.title, streamUrl = resumeItem.streamUrl, containerExtension = null, imageUrl = resumeItem.posterUrl, groupTitle = null, contentType = ContentType.LIVE)
                                contextMenuTarget.value = ContextMenuTarget.Favorite(
                                    item = resumeItem.mediaId,
                                    title = resumeItem.title,
                                    subtitle = repository.epgCache[resumeItem.mediaId]?.currentProgram ?: "Chaîne en direct",
                                    imageUrl = resumeItem.posterUrl,
                                    onPlay = {
                                        onNavigateToPlayer(resumeItem.title, resumeItem.streamUrl)
                                    },
                                    onToggleFavorite = {
                                        repository.toggleFavoriteChannel(fakeChannel)
                                    }
                                )
                            },
                            modifier = upToHeroModifier
                        )
                    }
                    // A movie long press saves the scroll position and the card id but leaves
                    // lastFocusedChannelId unchanged. Its menu plays the stream directly, and its
                    // favorite toggle passes a VodMovie that holds only the id, title, stream URL
                    // and poster, with every other field empty.
                    ContentType.MOVIE -> {
                        // Progress is the watched fraction and is shown only when both the
                        // position and the duration are positive. For example, 1,800,000 ms
                        // watched of 7,200,000 ms gives 0.25. A zero duration yields null rather
                        // than an infinite or NaN fraction.
                        val progress = if (resumeItem.lastPositionMs > 0 && resumeItem.totalDurationMs > 0)
                            (resumeItem.lastPositionMs.toFloat() / resumeItem.totalDurationMs.toFloat())
                        else null
                        // The favorite mark comes from a linear search of the favorite movies by
                        // id, repeated on each recomposition of the card.
                        PremiumCard(
                            title = resumeItem.title,
                            subtitle = resumeItem.group,
                            posterUrl = resumeItem.posterUrl,
                            accentColor = Yellow900,
                            progress = progress,
                            focusRequester = requesterToUse,
                            isFavorite = favoriteMovies.value.any { it.id == resumeItem.mediaId },
                            onClick = {
                                val movieToOpen = repository.allMovies.find { it.id == resumeItem.mediaId }
                                if (movieToOpen != null) {
                                    // Reached only when the id exists in repository.allMovies;
                                    // otherwise the click does nothing.
                                    handleOpenMovieDetail(movieToOpen)
                                }
                            },
                            onLongClick = {
                                savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
                                savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                                repository.lastFocusedHomeItemId.value = requesterId
                                contextMenuTarget.value = ContextMenuTarget.Favorite(
                                    item = resumeItem.mediaId,
                                    title = resumeItem.title,
                                    subtitle = resumeItem.group,
                                    imageUrl = resumeItem.posterUrl,
                                    onPlay = {
                                        onNavigateToPlayer(resumeItem.title, resumeItem.streamUrl)
                                    },
                                    onToggleFavorite = {
                                        repository.toggleFavoriteMovie(
                                            VodMovie(
                                                id = resumeItem.mediaId,
                                                name = resumeItem.title,
                                                streamUrl = resumeItem.streamUrl,
                                                containerExtension = null,
                                                posterUrl = resumeItem.posterUrl,
                                                backdropUrl = null,
                                                categoryIds = emptyList(),
                                                year = null,
                                                rating = null,
                                                duration = null,
                                                plot = null
                                            )
                                        )
                                    }
                                )
                            },
                            modifier = upToHeroModifier
                        )
                    }
                    // A series long press opens the series menu instead of the favorite menu, and
                    // its isFavorite is computed when the menu opens. The favorite toggle builds a
                    // SeriesItem with seriesId null, so only the id, name and cover describe the
                    // series it toggles.
                    ContentType.SERIES -> {
                        // Same fraction rule as in the movie branch.
                        val progress = if (resumeItem.lastPositionMs > 0 && resumeItem.totalDurationMs > 0)
                            (resumeItem.lastPositionMs.toFloat() / resumeItem.totalDurationMs.toFloat())
                        else null
                        // The click and the menu's info action run the same lookup in
                        // repository.allSeries, so a series missing there opens nothing from
                        // either.
                        PremiumCard(
                            title = resumeItem.title,
                            subtitle = resumeItem.group,
                            posterUrl = resumeItem.posterUrl,
                            accentColor = PurplePrimary,
                            progress = progress,
                            focusRequester = requesterToUse,
                            isFavorite = favoriteSeries.value.any { it.id == resumeItem.mediaId },
                            onClick = {
                                val seriesToOpen = repository.allSeries.find { it.id == resumeItem.mediaId }
                                if (seriesToOpen != null) {
                                    handleOpenSeriesDetail(seriesToOpen)
                                }
                            },
                            onLongClick = {
                                savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
                                savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                                repository.lastFocusedHomeItemId.value = requesterId
                                contextMenuTarget.value = ContextMenuTarget.Series(
                                    item = SeriesItem(id = resumeItem.mediaId, name = resumeItem.title, cover = resumeItem.posterUrl, seriesId = null),
                                    isFavorite = favoriteSeries.value.any { it.id == resumeItem.mediaId },
                                    onOpenInfo = {
                                        val seriesToOpen = repository.allSeries.find { it.id == resumeItem.mediaId }
                                        if (seriesToOpen != null) {
                                            // Runs when the menu action fires, so it searches the
                                            // repository's series list as it is at that moment.
                                            handleOpenSeriesDetail(seriesToOpen)
                                        }
                                    },
                                    onToggleFavorite = {
                                        val fakeSeries = SeriesItem(id = resumeItem.mediaId, name = resumeItem.title, cover = resumeItem.posterUrl, seriesId = null)
                                        repository.toggleFavoriteSeries(fakeSeries)
                                    }
                                )
                            },
                            modifier = upToHeroModifier
                        )
                    }
                }
            }
        }
    }
}
