/*
 * Renders the series screen's hero banner row for the selected series. If none is selected, it
 * shows the first series in the list instead. Missing text fields fall back to fixed French
 * placeholders. Play publishes the hero to the repository's activeSeriesDetail, and the category
 * control opens the drawer. Down launches HeroAutoFocus with the rail presence flags, their focus
 * requesters, the content requester and the list state. heroFocusRequester is passed to the banner
 * as its play-button focus target.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvHeroBanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ===== Hero Banner Item =====
internal class SeriesHeroItem(
    private val heroSeries: MutableState<SeriesItem?>,
    private val seriesList: State<List<SeriesItem>>,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val currentCategoryName: String,
    private val repository: PlaylistRepository,
    private val onBackToHeader: () -> Unit,
    private val scope: CoroutineScope,
    private val hasResumeRail: Boolean,
    private val hasWatchlistRail: Boolean,
    private val hasFavoritesRail: Boolean,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val watchlistRailFocusRequester: FocusRequester,
    private val favoritesRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester
) {
    @Suppress("UnusedScope")
    @Composable
    operator fun TvLazyListItemScope.invoke() {
        // heroSeries takes priority over the list. If it is null and the list is empty, activeHero
        // is null and every field below uses its placeholder.
        val activeHero = heroSeries.value ?: seriesList.value.firstOrNull()
        // A blank genre counts as missing, the same as a null one.
        val heroGenre = activeHero?.genre?.takeIf { it.isNotBlank() } ?: "Saisons complètes HD/4K"
        // The rating is trimmed and cut to at most three characters. Blank values and "0" count as
        // missing. For example, " 7.45 " becomes "7.4", while "0" falls back to "8.6".
        val heroRating = activeHero?.rating?.trim()?.takeIf { it.isNotBlank() && it != "0" }?.take(3) ?: "8.6"
        // With a hero whose plot is blank, the fallback still includes that hero's name. With no
        // hero at all, it uses the generic name instead.
        val heroPlot = activeHero?.plot?.takeIf { it.isNotBlank() } ?: "Plongez dans l'univers de « ${activeHero?.name ?: "cette série"} ». Saisons et épisodes intégrals disponibles en haute définition."

        // remember keeps a single DrawerKeyHandler across recompositions. onPreviewKeyEvent gives
        // it each key before the banner's own key handlers see it.
        Box(modifier = Modifier.onPreviewKeyEvent(remember { DrawerKeyHandler(isCategoryDrawerOpen) })) {
            // onPlayClick does nothing when there is no hero. The subtitle combines the category,
            // genre and rating computed above.
            TvHeroBanner(
                title = activeHero?.name ?: "Sélectionnez une série",
                subtitle = "$currentCategoryName • $heroGenre • IMDb $heroRating",
                imageUrl = activeHero?.coverUrl,
                onPlayClick = {
                    activeHero?.let { repository.activeSeriesDetail.value = it }
                },
                categoryName = currentCategoryName,
                onCategoryClick = { isCategoryDrawerOpen.value = true },
                onBackKey = onBackToHeader,
                onDownKey = {
                    scope.launch {
                        // A new HeroAutoFocus is built for each Down press and invoked inside the
                        // launched coroutine, so the key callback never waits for it.
                        HeroAutoFocus(
                            hasResumeRail = hasResumeRail,
                            resumeRailFocusRequester = resumeRailFocusRequester,
                            hasWatchlistRail = hasWatchlistRail,
                            watchlistRailFocusRequester = watchlistRailFocusRequester,
                            hasFavoritesRail = hasFavoritesRail,
                            favoritesRailFocusRequester = favoritesRailFocusRequester,
                            contentFocusRequester = contentFocusRequester,
                            mainListState = mainListState
                        )()
                    }
                },
                playFocusRequester = heroFocusRequester,
                imdbRating = heroRating,
                releaseYear = "2026",
                itemTypeLabel = heroGenre,
                itemPlot = heroPlot
            )
        }
    }
}
