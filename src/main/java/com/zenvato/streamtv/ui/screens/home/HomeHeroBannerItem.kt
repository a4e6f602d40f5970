/*
 * Renders the home screen's hero banner from shared mutable states and wires up its two actions.
 * Title, rating, backdrop, genre and plot are read from the dynamic hero states on each
 * composition, so any writer of those states, such as a series selection action, changes the
 * banner on the next recomposition. Play resolves its target at click time from the active movie
 * and series states. Moving down hands focus to a content card through a chain of focus
 * requesters, scrolling the list and retrying if no card can take focus yet.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenvato.streamtv.ui.components.TvHeroBanner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeHeroBannerItem(private val activeHeroMovieState: androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.VodMovie?>, private val handleOpenMovieDetail: (com.zenvato.streamtv.data.model.VodMovie) -> Unit, private val handleOpenSeriesDetail: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit, private val featuredMovie: com.zenvato.streamtv.data.model.VodMovie?, private val effectiveResumeItems: List<com.zenvato.streamtv.data.model.ResumeWatchItem>, private val onNavigateToPlayer: (String, String) -> Unit, private val onBackToHeader: () -> Unit, private val scope: kotlinx.coroutines.CoroutineScope, private val homeListState: androidx.tv.foundation.lazy.list.TvLazyListState, private val heroFocusRequester: androidx.compose.ui.focus.FocusRequester, private val dynamicHeroTitleState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroRatingState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroBackdropState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroGenreState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroPlotState: androidx.compose.runtime.MutableState<String>, private val activeHeroSeriesState: androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.SeriesItem?>, private val restoredCardFocusRequester: androidx.compose.ui.focus.FocusRequester, private val firstContentRequester: androidx.compose.ui.focus.FocusRequester) {
    @Composable
    operator fun invoke(itemScope: androidx.tv.foundation.lazy.list.TvLazyListItemScope) {
        // Reading each state's value during composition subscribes this item, so writes to those
        // states recompose the banner.
        val title = dynamicHeroTitleState.value
        // The rating is used twice: once embedded after the fixed subtitle prefix, and once passed
        // separately as rating.
        val subtitle = "Film \u2022 4K UHD \u2022 IMDb " + dynamicHeroRatingState.value
        val backdropUrl = dynamicHeroBackdropState.value
        val rating = dynamicHeroRatingState.value
        val genre = dynamicHeroGenreState.value
        val plot = dynamicHeroPlotState.value

        // Opens whatever the hero currently shows: movie, then series, then the featured movie, then the first resume item
        val onPlayClick: () -> Unit = remember(activeHeroMovieState, handleOpenMovieDetail, handleOpenSeriesDetail, featuredMovie, effectiveResumeItems, onNavigateToPlayer) {
            {
                if (activeHeroMovieState.value != null) {
                    handleOpenMovieDetail(activeHeroMovieState.value!!)
                } else if (activeHeroSeriesState.value != null) {
                    handleOpenSeriesDetail(activeHeroSeriesState.value!!)
                } else if (featuredMovie != null) {
                    handleOpenMovieDetail(featuredMovie)
                } else if (effectiveResumeItems.isNotEmpty()) {
                    // A resume item goes straight to the player with its title and stream URL
                    // instead of opening a detail screen.
                    val item = effectiveResumeItems.first()
                    onNavigateToPlayer(item.title, item.streamUrl)
                }
            }
        }

        val onNavigateDown: () -> Unit = remember(scope, homeListState) {
            {
                // The focus move runs in a coroutine because the fallback path suspends while
                // scrolling and waiting.
                scope.launch {
                    try {
                        // requestFocus throws when the requester is not attached to a composed
                        // node. Each failure falls through to the next target: the restored card
                        // first, then the first content card.
                        restoredCardFocusRequester.requestFocus()
                    } catch (e: Exception) {
                        try {
                            firstContentRequester.requestFocus()
                        } catch (e2: Exception) {
                            // No card is attached yet: bring the first row into view and retry with growing delays
                            try {
                                // Scrolls to index 1 with zero offset so that items there can
                                // compose and attach their requesters. A failure here is swallowed
                                // so the retries still run.
                                homeListState.scrollToItem(1, 0)
                            } catch (e3: Exception) {
                            }
                            // Five retries, waiting 20, 60, 120, 220 and 350 ms in turn (770 ms in
                            // all). Each retry tries the restored card and then the first card,
                            // stops at the first success, and gives up silently after the last.
                            for (delayMs in listOf(20L, 60L, 120L, 220L, 350L)) {
                                delay(delayMs)
                                try {
                                    restoredCardFocusRequester.requestFocus()
                                    break
                                } catch (e4: Exception) {
                                    try {
                                        firstContentRequester.requestFocus()
                                        break
                                    } catch (e5: Exception) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        TvHeroBanner(
            title,
            subtitle,
            backdropUrl,
            onPlayClick,
            onUpToHeader = onBackToHeader,
            onDownToContent = onNavigateDown,
            focusRequester = heroFocusRequester,
            rating = rating,
            year = "2026",
            genres = genre,
            description = plot
        )
    }
}
