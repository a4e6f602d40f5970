/*
 * Builds the movies row of the favorites list: a title with the movie count, then a horizontal
 * lazy row with one poster card per movie. favoritesMoviesContent takes plain lists, wraps them
 * with rememberUpdatedState and hands them to FavoritesMoviesSection, which passes everything on
 * to each item. The cards invoke the small action classes: one opens the detail, one fills the
 * shared contextMenuTarget with a menu for the movie, and one sends D-pad up to the header.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.runtime.rememberUpdatedState

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

/**
 * allMovies sets the order and count shown, and favoriteMovies and watchlistMovies only set each
 * movie's menu flags, matched by id.
 */
@Composable
internal fun FavoritesMoviesSection(
    allMovies: List<VodMovie>,
    hasChannels: Boolean,
    firstRequester: FocusRequester,
    onBackToHeader: () -> Unit,
    onOpenMovieDetail: (VodMovie) -> Unit,
    favoriteMovies: State<List<VodMovie>>,
    repository: PlaylistRepository,
    watchlistMovies: State<List<VodMovie>>,
    contextMenuTarget: MutableState<ContextMenuTarget?>,
) {
    Column {
        // The count is the size of allMovies, so 3 movies give a title ending in (3), and an empty
        // list still shows the title with (0) above an empty row.
        SectionTitle("Films dans Ma Liste & Favoris (" + allMovies.size + ")")
        Spacer(Modifier.height(14.dp))
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // itemsIndexed supplies the index so that the item at 0 can take firstRequester when
            // no channel row is shown.
            itemsIndexed(allMovies) { index, movie ->
                FavoriteMovieItemContent(
                    index = index,
                    movie = movie,
                    hasChannels = hasChannels,
                    firstRequester = firstRequester,
                    onBackToHeader = onBackToHeader,
                    onOpenMovieDetail = onOpenMovieDetail,
                    favoriteMovies = favoriteMovies,
                    repository = repository,
                    watchlistMovies = watchlistMovies,
                    contextMenuTarget = contextMenuTarget,
                )
            }
        }
    }
}

internal class MovieClickAction(
    private val onOpenMovieDetail: (VodMovie) -> Unit,
    private val movie: VodMovie,
) : () -> Unit {
    override fun invoke() {
        onOpenMovieDetail(movie)
    }
}

/**
 * Each card builds one of these under remember, and it holds State objects rather than lists so
 * every long click sees the current contents.
 */
internal class MovieLongClickAction(
    private val movie: VodMovie,
    private val onOpenMovieDetail: (VodMovie) -> Unit,
    private val repository: PlaylistRepository,
    private val favoriteMovies: State<List<VodMovie>>,
    private val watchlistMovies: State<List<VodMovie>>,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>,
) : () -> Unit {
    /**
     * Movies are matched by id, not by object equality, so a copy with the same id still
     * counts as a favorite.
     */
    override fun invoke() {
        // Setting contextMenuTarget.value is what opens the menu for this movie. The toggle and
        // open lambdas capture movie and repository, so a later menu action applies to this movie.
        // A null rating shows as 8.0 in the subtitle.
        contextMenuTarget.value = ContextMenuTarget.Media(
            id = movie.id,
            title = movie.name,
            subtitle = "Film • Note IMDb ${movie.rating ?: "8.0"}",
            imageUrl = movie.posterUrl,
            isFavorite = favoriteMovies.value.any { it.id == movie.id },
            isInWatchlist = watchlistMovies.value.any { it.id == movie.id },
            onToggleFavorite = { repository.toggleFavoriteMovie(movie) },
            onToggleWatchlist = { repository.toggleWatchlistMovie(movie) },
            onOpen = { onOpenMovieDetail(movie) },
        )
    }
}

// D-pad up goes back to the header unless a channel row is shown.
internal class PreviewBackKeyHandler(
    private val hasChannels: Boolean,
    private val onBackToHeader: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // For key-down events the result is true only when the key is D-pad up and hasChannels is
        // false, and onBackToHeader has run by then.
        if (event.type == KeyEventType.KeyDown) return if (event.key == Key.DirectionUp) {
            if (hasChannels) false else {
                onBackToHeader()
                true
            }
        } else false
        // Key-up and other event types are not consumed and go on through normal key dispatch.
        return false
    }
}

/** The movie section of FavoritesScreen's list. */
@Composable
internal fun favoritesMoviesContent(
    allMovies: List<VodMovie>,
    hasChannels: Boolean,
    firstRequester: FocusRequester,
    onBackToHeader: () -> Unit,
    onOpenMovieDetail: (VodMovie) -> Unit,
    favoriteMovies: List<VodMovie>,
    repository: PlaylistRepository,
    watchlistMovies: List<VodMovie>,
    contextMenuTarget: MutableState<ContextMenuTarget?>,
) = FavoritesMoviesSection(
    allMovies, hasChannels, firstRequester, onBackToHeader, onOpenMovieDetail,
    rememberUpdatedState(favoriteMovies), repository, rememberUpdatedState(watchlistMovies), contextMenuTarget
)
