/*
 * Builds a genre search string from TmdbMediaMeta, the VOD details and the movie itself, then
 * computes related movies on the Default dispatcher and stores them in result.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import app.tmdb.TmdbMediaMeta
import com.zenvato.streamtv.data.model.VodInfoDetails
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VodDetailsLoader(
    details: VodInfoDetails?,
    movie: VodMovie,
    detailsState: MutableState<List<VodMovie>>,
    fallbackState: MutableState<List<VodMovie>>,
    genresState: MutableState<TmdbMediaMeta?>,
    repository: PlaylistRepository,
    result: MutableState<List<VodMovie>>
) {
    // Candidates come from detailsState unless it is empty, else from fallbackState, which also
    // feeds the loader's own fallback.
    val baseMovies = if (detailsState.value.isNotEmpty()) detailsState.value else fallbackState.value
    // Null sources are dropped, so "Drama", null and "Action" join to "Drama, Action".
    val criteria = listOfNotNull(
        genresState.value?.genres,
        details?.genre,
        movie.genre
    ).joinToString(", ")
    result.value = withContext(Dispatchers.Default) {
        RelatedMoviesLoader(
            searchText = criteria,
            movies = baseMovies,
            currentMovie = movie,
            repository = repository,
            moviesState = fallbackState
        )
    }
}
