/*
 * Builds the favorites screen by collecting the repository's favorite and watchlist flows for
 * movies, series and channels and merging them into lists without duplicate ids. When all three
 * lists are empty it shows a centered empty-state message whose button returns to the header.
 * Otherwise a LazyColumn stacks up to three sections in a fixed order (channels, movies, series),
 * and each later section is told which earlier ones are present. A single contextMenuTarget state
 * is shared with every section and drives one context menu dialog drawn over the content.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvButton
import com.zenvato.streamtv.ui.components.TvButtonVariant
import com.zenvato.streamtv.ui.components.TvItemContextMenuDialog
import com.zenvato.streamtv.ui.theme.BackgroundDark

/**
 * The requester parameter is optional: when it is null, a remembered fallback is used instead. The
 * chosen requester goes to the empty-state button, or else to every section that is shown.
 */
@Composable
fun FavoritesScreen(
    repository: PlaylistRepository,
    onOpenMovieDetail: (VodMovie) -> Unit,
    onOpenSeriesDetail: (SeriesItem) -> Unit,
    onPlayChannel: (String, String) -> Unit,
    requester: FocusRequester? = null,
    onBackToHeader: () -> Unit
) {
    val favoriteMovies by repository.favoriteMovies.collectAsState()
    val watchlistMovies by repository.watchlistMovies.collectAsState()
    val favoriteSeries by repository.favoriteSeries.collectAsState()
    val watchlistSeries by repository.watchlistSeries.collectAsState()
    val favoriteChannels by repository.favoriteChannels.collectAsState()

    // A movie that is both a favorite and on the watchlist appears once. distinctBy keeps the
    // first occurrence, so the favorites copy wins: favorites [A, B] plus watchlist [B, C] gives
    // [A, B, C] with B taken from favorites.
    val allMovies = favoriteMovies + watchlistMovies
    val uniqueMovies = allMovies.distinctBy { it.id }

    // Series are merged the same way, with favorites taking precedence over watchlist entries that
    // share an id.
    val allSeries = favoriteSeries + watchlistSeries
    val uniqueSeries = allSeries.distinctBy { it.id }

    // The empty state shows only when all three lists are empty. Channels are not de-duplicated,
    // so any favorite channel alone keeps the list view.
    val isEmpty = uniqueMovies.isEmpty() && uniqueSeries.isEmpty() && favoriteChannels.isEmpty()
    // Holds the item whose context menu is open, with null meaning no menu. It is remembered so it
    // survives recomposition, and the state object itself is handed to the sections so they can
    // set it.
    val contextMenuTarget = remember { mutableStateOf<ContextMenuTarget?>(null) }
    val activeDetailMovie by repository.activeMovieDetail.collectAsState()
    val activeDetailSeries by repository.activeSeriesDetail.collectAsState()

    // Back only returns to the header while no detail sheet is open
    val isFavoritesFocusActive = activeDetailMovie == null && activeDetailSeries == null

    BackHandler(enabled = isFavoritesFocusActive) {
        onBackToHeader()
    }

    // Remembered so the same instance survives recomposition. A new FocusRequester on each pass
    // would not be the one attached to the focused element.
    val fallbackRequester = remember { FocusRequester() }
    // Both branches below use this value, so focus requests from outside reach whichever layout is
    // currently shown.
    val activeRequester = requester ?: fallbackRequester

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
    ) {
        if (isEmpty) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Default.Favorite,
                    contentDescription = null,
                    modifier = Modifier.size(72.dp),
                    tint = Color(0x55FFFFFF)
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = "Votre liste est vide",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "Ajoutez des films, séries ou chaînes favorites en appuyant sur « Ma Liste » ou « ❤️ Favoris » depuis leurs fiches.",
                    color = Color(0x99FFFFFF),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(24.dp))
                TvButton(
                    text = "Explorer les programmes",
                    modifier = Modifier
                        .focusRequester(activeRequester)
                        .onPreviewKeyEvent {
                            // Only KeyDown is handled, so KeyUp and other event types return false
                            // and pass through.
                            if (it.type == KeyEventType.KeyDown) {
                                when (it.key) {
                                    // Up leaves the screen for the header and consumes the event.
                                    // Every other key returns false and keeps the normal focus
                                    // movement.
                                    Key.DirectionUp -> {
                                        onBackToHeader()
                                        true
                                    }
                                    else -> false
                                }
                            } else false
                        },
                    variant = TvButtonVariant.PRIMARY,
                    onClick = onBackToHeader
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 42.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(28.dp)
            ) {
                // Computed once and passed down, so the movies section learns whether channels
                // precede it and the series section learns about both.
                val hasChannels = favoriteChannels.isNotEmpty()
                val hasMovies = uniqueMovies.isNotEmpty()
                
                if (hasChannels) {
                    item {
                        // The channels section, when present, comes first and receives the active
                        // requester.
                        favoritesChannelsContent(
                            favoriteChannels,
                            activeRequester,
                            onBackToHeader,
                            onPlayChannel,
                            repository,
                            contextMenuTarget
                        )
                    }
                }
                if (hasMovies) {
                    item {
                        // Gets the merged list alongside the separate favorite and watchlist
                        // lists, so per-list membership stays available to the section.
                        favoritesMoviesContent(
                            uniqueMovies,
                            hasChannels,
                            activeRequester,
                            onBackToHeader,
                            onOpenMovieDetail,
                            favoriteMovies,
                            repository,
                            watchlistMovies,
                            contextMenuTarget
                        )
                    }
                }
                // Series always come last, after any channels and movies.
                if (uniqueSeries.isNotEmpty()) {
                    item {
                        favoritesSeriesContent(
                            uniqueSeries,
                            hasChannels,
                            hasMovies,
                            activeRequester,
                            onBackToHeader,
                            onOpenSeriesDetail,
                            favoriteSeries,
                            repository,
                            watchlistSeries,
                            contextMenuTarget
                        )
                    }
                }
            }
        }

        // Declared after the content inside the same Box, so the dialog is layered above it.
        // Dismissing the dialog resets the target to null, which removes it on the next
        // composition.
        contextMenuTarget.value?.let { target ->
            TvItemContextMenuDialog(
                target = target,
                onDismiss = { contextMenuTarget.value = null }
            )
        }
    }
}

/**
 * Shared heading style for the sections (white, bold, 20 sp). It is internal, so other files in
 * the module can use it.
 */
@Composable
internal fun SectionTitle(title: String) {
    Text(
        text = title,
        color = Color.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}
