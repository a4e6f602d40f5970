/*
 * Renders the hero banner as an item of the VOD lazy list, showing the chosen hero movie or, when
 * none is set, the first movie in the list. The banner is wrapped in a preview key handler built
 * from the drawer state, and its rating text is derived here. Its callbacks work as follows: play
 * sets the repository's active movie detail, info opens the category drawer, back calls
 * onBackToHeader, and scrolling down launches scrollRailsAndFocus with the rail flags and focus
 * requesters.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvHeroBanner

import kotlinx.coroutines.launch

class VodMoviesHeroItem(
    private val heroMovie: MutableState<VodMovie?>,
    private val movies: androidx.compose.runtime.State<List<VodMovie>>,
    private val isCategoryDrawerOpen: androidx.compose.runtime.MutableState<Boolean>,
    private val currentCategoryName: String,
    private val repository: PlaylistRepository,
    private val onBackToHeader: () -> Unit,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val hasResumeRail: Boolean,
    private val hasWatchlistRail: Boolean,
    private val hasFavoritesRail: Boolean,
    private val mainListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    private val heroFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val resumeRailFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val watchlistRailFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val favoritesRailFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val contentFocusRequester: androidx.compose.ui.focus.FocusRequester,
) {
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        // With no hero set and an empty movie list this is null, so the banner gets placeholder
        // title and description text and a null backdrop URL.
        val displayedHero = heroMovie.value ?: movies.value.firstOrNull()

        // remember without keys builds the handler only once, so it keeps the drawer state object
        // from the first composition even if a different one is passed later.
        val heroKeyHandler = androidx.compose.runtime.remember {
            com.zenvato.streamtv.ui.screens.vod.heroDrawerKeyHandler(isCategoryDrawerOpen)
        }

        Box(
            modifier = Modifier.onPreviewKeyEvent(heroKeyHandler)
        ) {
            // Missing or zero ratings fall back to a default value
            val cleanRating = displayedHero?.rating?.trim()
            // Other ratings are trimmed and cut to three characters, so " 8.25 " gives "8.2" and
            // "10.0" gives "10.".
            val displayRating = if (cleanRating.isNullOrEmpty() || cleanRating == "0") "7.9" else cleanRating.take(3)

            // Play does nothing while no movie is displayed; the same displayRating string feeds
            // both metaInfo and rating.
            TvHeroBanner(
                title = displayedHero?.name ?: "Sélectionnez un film",
                metaInfo = "$currentCategoryName • 4K UHD • IMDb $displayRating",
                backdropUrl = displayedHero?.posterUrl,
                onPlayClick = {
                    displayedHero?.let { movie ->
                        repository.activeMovieDetail.value = movie
                    }
                },
                subtitle = currentCategoryName,
                onBackPressed = onBackToHeader,
                onInfoClick = { isCategoryDrawerOpen.value = true },
                onScrollDown = {
                    scope.launch {
                        // The three rail flags are fixed when this item is constructed, so the
                        // call reflects the rails present at that time, not later changes.
                        scrollRailsAndFocus(
                            hasResumeRail = hasResumeRail,
                            hasWatchlistRail = hasWatchlistRail,
                            hasFavoritesRail = hasFavoritesRail,
                            resumeRailFocusRequester = resumeRailFocusRequester,
                            watchlistRailFocusRequester = watchlistRailFocusRequester,
                            favoritesRailFocusRequester = favoritesRailFocusRequester,
                            contentFocusRequester = contentFocusRequester,
                            mainListState = mainListState
                        )
                    }
                },
                heroFocusRequester = heroFocusRequester,
                rating = displayRating,
                year = "2026",
                categoryLabel = currentCategoryName,
                description = "Découvrez « ${displayedHero?.name ?: "notre catalogue"} » dans la catégorie $currentCategoryName en haute définition 4K UHD avec pistes audio VF et VOSTFR."
            )
        }
    }
}
