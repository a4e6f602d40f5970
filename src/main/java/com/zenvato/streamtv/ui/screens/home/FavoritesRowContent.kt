/*
 * Shows the home screen's favorites row: a header with the combined count, then one horizontal TV
 * row where favorite movies come first and favorite series follow. Focus behaviour depends on
 * whether any resume, favorite-channel or watchlist row sits above it. With none of them, the
 * first card takes the screen's initial content focus, and pressing up on any card scrolls back to
 * the hero and focuses it. A long press fills the shared context-menu state, and a click opens the
 * item's detail screen.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvPosterCard

import kotlinx.coroutines.launch

/**
 * Fila de favoritos (películas y series) de la pantalla de inicio. El primer
 * elemento recibe el foco de contenido si no hay filas anteriores; la tecla
 * arriba vuelve al Hero.
 */
@Composable
internal fun TvLazyListItemScope.FavoritesRowContent(
    hasResume: Boolean,
    hasFavChannels: Boolean,
    hasWatchlist: Boolean,
    favoriteMovies: androidx.compose.runtime.State<List<VodMovie>>,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    homeListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    heroFocusRequester: androidx.compose.ui.focus.FocusRequester,
    handleOpenMovieDetail: (VodMovie) -> Unit,
    repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
    favoriteSeries: androidx.compose.runtime.State<List<com.zenvato.streamtv.data.model.SeriesItem>>,
    handleOpenSeriesDetail: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit,
    firstContentRequester: androidx.compose.ui.focus.FocusRequester,
    contextMenuTarget: androidx.compose.runtime.MutableState<ContextMenuTarget?>,
) {
    Column {
        // The count adds both lists, so 3 movies and 2 series show "(5)". Reading each `.value`
        // here recomposes the header whenever either list changes.
        SectionHeader("\u2605 Mes Films & S\u00e9ries Favoris (${favoriteMovies.value.size + favoriteSeries.value.size})")
        Spacer(Modifier.height(12.dp))
        // The pivot offset places the focused card about 12% of the row's width from its start as
        // focus moves along the row.
        TvLazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            pivotOffsets = PivotOffsets(0.12f),
        ) {
            // True when any earlier row exists. The row then neither claims the initial focus nor
            // intercepts up, so default focus search moves to the row above.
            val hasPrevFav = hasResume || hasFavChannels || hasWatchlist
            // Only the movie at index 0 can be first, and only when no earlier rows exist.
            itemsIndexed(favoriteMovies.value) { idx, movie ->
                val isFirst = !hasPrevFav && idx == 0
                TvPosterCard(
                    title = movie.title,
                    imageUrl = repository.getVodThumbnailUrl(movie),
                    rating = movie.rating,
                    isFavorite = true,
                    modifier = Modifier
                        .then(if (isFirst) Modifier.focusRequester(firstContentRequester) else Modifier)
                        .onPreviewKeyEvent { event ->
                            if (!hasPrevFav && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                                // Scrolling suspends, so it runs in the caller's scope. The helper
                                // ignores failures of the scroll or the focus request.
                                coroutineScope.launch { scrollToHeroAndFocus(homeListState, heroFocusRequester) }
                                // Consuming the key stops the default up focus move from also
                                // running and competing with the hero focus request.
                                true
                            } else {
                                // All other keys, and up when earlier rows exist, pass through to
                                // normal handling.
                                false
                            }
                        },
                    onLongClick = {
                        contextMenuTarget.value = movie.toContextMenuTarget(repository) { handleOpenMovieDetail(movie) }
                    },
                    onClick = { handleOpenMovieDetail(movie) },
                )
            }
            // `idx` counts within the series list only and restarts at 0 after the movies.
            itemsIndexed(favoriteSeries.value) { idx, series ->
                // Sólo toma el foco inicial si no hay películas favoritas delante.
                val isFirst = !hasPrevFav && favoriteMovies.value.isEmpty() && idx == 0
                TvPosterCard(
                    title = series.name,
                    imageUrl = series.coverUrl,
                    rating = series.rating,
                    isFavorite = true,
                    modifier = Modifier
                        .then(if (isFirst) Modifier.focusRequester(firstContentRequester) else Modifier)
                        .onPreviewKeyEvent { event ->
                            if (!hasPrevFav && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                                // Same up handling as for movie cards, so every card in the row
                                // returns to the hero.
                                coroutineScope.launch { scrollToHeroAndFocus(homeListState, heroFocusRequester) }
                                true
                            } else {
                                // Key is left unconsumed so normal navigation continues.
                                false
                            }
                        },
                    onLongClick = {
                        contextMenuTarget.value = series.toContextMenuTarget(repository) { handleOpenSeriesDetail(series) }
                    },
                    onClick = { handleOpenSeriesDetail(series) },
                )
            }
        }
    }
}
