/*
 * Wraps the generic TvChannelCard, TvPosterCard and TvResumeCard with model fields and with
 * favourite state collected from the repository's StateFlows, so each card recomposes when those
 * lists change.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

// The home rows' cards: the TvCard bodies fed from the models. D-pad up goes to nextFocusUpRequester when
// one is given; the heart shows when the repository holds the item as a favourite (films and series: or in
// the watchlist), unless the caller says so itself.

private fun Modifier.upTo(requester: FocusRequester?) =
    if (requester == null) this else focusProperties { up = requester }

/**
 * The heart is set when any favourite channel has the same id; the list is scanned on each
 * recomposition of each card.
 */
@Composable
fun ChannelCard(
    item: MediaItem,
    repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onFocused: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null,
    onClick: () -> Unit,
) {
    val favorites by repository.favoriteChannels.collectAsState()
    TvChannelCard(
        name = item.name, logoUrl = item.iconUrl, currentProgram = item.currentProgram,
        nextProgram = item.nextProgram, isFavorite = favorites.any { it.id == item.id },
        modifier = modifier.upTo(nextFocusUpRequester), onFocused = onFocused, onLongClick = onLongClick,
        onClick = onClick,
    )
}

/**
 * upNav and onFocusAction default to nextFocusUpRequester and onFocused, so callers may pass
 * either name. A non-null isFavorite replaces the repository lookup, but isInWatchlist is still
 * OR-ed in: isFavorite = false with isInWatchlist = true shows the heart. The optional
 * focusRequester is attached before the up override.
 */
@Composable
fun MovieCard(
    movie: VodMovie,
    repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onFocused: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null,
    upNav: FocusRequester? = nextFocusUpRequester,
    focusRequester: FocusRequester? = null,
    onFocusAction: () -> Unit = onFocused,
    isFavorite: Boolean? = null,
    isInWatchlist: Boolean = false,
    onClick: () -> Unit,
) {
    val favorites by repository.favoriteMovies.collectAsState()
    val watchlist by repository.watchlistMovies.collectAsState()
    // Both flows are collected even when isFavorite is given, because the collection happens above
    // the null check.
    TvPosterCard(
        title = movie.name, imageUrl = movie.posterUrl, rating = movie.rating,
        isFavorite = (isFavorite ?: (favorites.any { it.id == movie.id } || watchlist.any { it.id == movie.id })) || isInWatchlist,
        modifier = modifier.then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier).upTo(upNav),
        onFocused = onFocusAction, onLongClick = onLongClick, onClick = onClick,
    )
}

/**
 * Same lookup as MovieCard without the override: a series found in either favourites or the
 * watchlist shows the heart.
 */
@Composable
fun SeriesCard(
    series: SeriesItem,
    repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onFocused: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null,
    onClick: () -> Unit,
) {
    val favorites by repository.favoriteSeries.collectAsState()
    val watchlist by repository.watchlistSeries.collectAsState()
    TvPosterCard(
        title = series.name, imageUrl = series.coverUrl, rating = series.rating,
        isFavorite = favorites.any { it.id == series.id } || watchlist.any { it.id == series.id },
        modifier = modifier.upTo(nextFocusUpRequester), onFocused = onFocused, onLongClick = onLongClick,
        onClick = onClick,
    )
}

/**
 * Expression body that only maps fields; repository is accepted but not read, and no favourite
 * state is shown.
 */
@Composable
fun ResumeCard(
    item: ResumeWatchItem,
    @Suppress("UNUSED_PARAMETER") repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null,
    onClick: () -> Unit,
) = TvResumeCard(
    title = item.title, subtitle = item.subtitle, remainingText = item.remainingText, imageUrl = item.imageUrl,
    progress = item.progress, modifier = modifier.upTo(nextFocusUpRequester), onLongClick = onLongClick,
    onClick = onClick,
)
