/*
 * Picks up to 12 movies related to currentMovie by matching keywords against each candidate's
 * genre and category name, ranking them by how many keywords hit. If no keyword survives or
 * nothing matches, it returns the first 12 entries of moviesState that pass MoviePredicate.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import app.series.MoviePredicate
import com.zenvato.streamtv.data.model.VodMovie
import java.util.Locale

suspend fun RelatedMoviesLoader(
    searchText: String,
    movies: List<VodMovie>,
    currentMovie: VodMovie,
    repository: PlaylistRepository,
    moviesState: MutableState<List<VodMovie>>
): List<VodMovie> {
    // "Drama, Sci-Fi/TV" splits into drama, sci-fi and tv, and tv is dropped for being under 3
    // characters.
    val tokens = searchText.split(",", "/", "&", "|")
        .map { it.trim().lowercase(Locale.ROOT) }
        .filter { it.length >= 3 }
        .distinct()
    if (tokens.isNotEmpty()) {
        val seenNames = LinkedHashSet<String>(40)
        val ratingKeywordPattern = ArrayDeque<Pair<VodMovie, Int>>(40)
        for (vodMovie in movies) {
            if (vodMovie.id == currentMovie.id) {
                // skip self reference
            } else {
                val lowercase = ("${vodMovie.genre ?: ""} ${repository.categoryName(vodMovie.categoryId)}").lowercase(java.util.Locale.ROOT)
                val count = tokens.count { lowercase.contains(it) }
                if (count > 0 && repository.isContentAllowed(vodMovie.name, vodMovie.categoryId, vodMovie.name, vodMovie.genre)) {
                    // When titles repeat, compared ignoring case, only the first one scanned is
                    // kept.
                    if (seenNames.add(vodMovie.name.lowercase(java.util.Locale.ROOT))) {
                        ratingKeywordPattern.add(vodMovie to count)
                        if (ratingKeywordPattern.size >= 40) {
                            break
                        }
                    }
                }
            }
        }
        if (ratingKeywordPattern.isNotEmpty()) {
            // Sorted by match count, highest first; the sort is stable, so equal counts keep scan
            // order before the top 12 are taken.
            return ratingKeywordPattern
                .sortedWith(MovieComparator(0))
                .take(12)
                .map { it.first }
        }
    }
    return moviesState.value
        .asSequence()
        .filter(MoviePredicate(currentMovie, repository, 1))
        .take(12)
        .toList()
}
