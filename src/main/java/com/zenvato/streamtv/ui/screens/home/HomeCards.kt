package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvChannelCard
import com.zenvato.streamtv.ui.components.TvPosterCard
import com.zenvato.streamtv.ui.components.TvResumeCard

// The home rows' cards: TvCard's bodies with the favourite flag read from the repository and an
// optional up-target (the hero card) for the topmost row.

private fun Modifier.upTo(requester: FocusRequester?): Modifier =
    if (requester == null) this else this.focusProperties { up = requester }

@Composable
fun ChannelCard(
    item: MediaItem,
    repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null
) {
    val favorites by repository.favoriteChannels.collectAsState()
    TvChannelCard(
        name = item.name,
        logoUrl = item.iconUrl,
        currentProgram = item.currentProgram,
        nextProgram = item.nextProgram,
        isFavorite = favorites.any { it.id == item.id },
        modifier = modifier.upTo(nextFocusUpRequester),
        onLongClick = onLongClick,
        onClick = onClick
    )
}

@Composable
fun MovieCard(
    movie: VodMovie,
    repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onFocused: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null
) {
    val favorites by repository.favoriteMovies.collectAsState()
    TvPosterCard(
        title = movie.name,
        imageUrl = movie.posterUrl,
        rating = movie.rating,
        isFavorite = favorites.any { it.id == movie.id },
        modifier = modifier.upTo(nextFocusUpRequester),
        onFocused = onFocused,
        onLongClick = onLongClick,
        onClick = onClick
    )
}

@Composable
fun SeriesCard(
    series: SeriesItem,
    repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onFocused: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null
) {
    val favorites by repository.favoriteSeries.collectAsState()
    TvPosterCard(
        title = series.name,
        imageUrl = series.coverUrl,
        rating = series.rating,
        isFavorite = favorites.any { it.id == series.id },
        modifier = modifier.upTo(nextFocusUpRequester),
        onFocused = onFocused,
        onLongClick = onLongClick,
        onClick = onClick
    )
}

@Composable
fun ResumeCard(
    item: ResumeWatchItem,
    repository: PlaylistRepository,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    nextFocusUpRequester: FocusRequester? = null
) {
    TvResumeCard(
        title = item.title,
        subtitle = item.subtitle,
        remainingText = item.remainingText,
        imageUrl = item.imageUrl,
        progress = item.progress,
        modifier = modifier.upTo(nextFocusUpRequester),
        onLongClick = onLongClick,
        onClick = onClick
    )
}
