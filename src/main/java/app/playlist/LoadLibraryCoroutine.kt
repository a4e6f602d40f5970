/*
 * Loads a media-server catalog for a playlist configuration and publishes it into the repository's
 * state holders. It reports progress through the optional status callback, adjusts the current
 * section and fetches the catalog on the IO dispatcher. It then resets the channel lists and
 * builds the movie and series halves the same way: one main category plus up to 24 genre
 * categories, each with a cache entry and a count. It ends by posting a connection status and
 * returning success.
 */
package app.playlist

import android.content.Context

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import app.media.MediaServerSourceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui3.HomeSection

class LoadLibraryCoroutine(
        private val config: PlaylistConfig,
        private val viewModel: AppRepository,
        private val onStatus: ((String) -> Unit)?
) : suspend (CoroutineScope) -> Result<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): Result<Boolean> {
        onStatus?.invoke("Connexion Media Center (" + config.sourceType + ")...")

        // LIVE and REPLAY are switched to HOME; any other section value is left as it is.
        viewModel._adultFilterState.value = true
        val section = viewModel._epgCache
        if (section.value == HomeSection.LIVE || section.value == HomeSection.REPLAY) {
            section.value = HomeSection.HOME
        }

        // A null context ends the load with a failure, and the filter and section changes above
        // stay in place.
        val context: Context = viewModel.context
                ?: return Result.failure(Exception("Contexte indisponible"))

        // An exception thrown by loadCatalog is not caught here and reaches the caller, so no list
        // below is reset.
        val catalog = withContext(Dispatchers.IO) {
            MediaServerSourceLoader.loadCatalog(config, context, emptyList(), emptyList())
        }

        // These four lists are emptied on every successful fetch, even when the catalog has
        // neither movies nor series.
        viewModel._favoriteChannels.value = emptyList()
        viewModel._categories.value = emptyList()
        viewModel._extraChannels.value = emptyList()
        viewModel._activeCategoryFlow.value = emptyList()

        val movies: List<VodMovie> = catalog.movies
        val movieCategory = catalog.movieCategory
        if (movieCategory != null) {
            val categories = mutableListOf(movieCategory)
            // The main category and the recent-additions key both count every movie, so 120 movies
            // gives 120 for each.
            val counts = mutableMapOf(
                    movieCategory.id to movies.size,
                    "__RECENT_ADDITIONS__" to movies.size
            )
            val cache = viewModel.movieCategoryCache
            cache[movieCategory.id] = movies
            val byGenre = LinkedHashMap<String, MutableList<VodMovie>>()
            for (movie in movies) {
                // Genre text is split on commas, slashes and pipes and trimmed, and pieces shorter
                // than two characters are dropped: "Action, Drame/X" gives Action and Drame. A
                // movie with no genre joins no group, and a movie with several genres is added to
                // each group.
                val genres = movie.genre
                        ?.split(",", "/", "|")
                        ?.map { it.trim() }
                        ?.filter { it.length >= 2 }
                        ?: emptyList()
                for (genre in genres) {
                    byGenre.getOrPut(genre) { ArrayList() }.add(movie)
                }
            }
            // Extra categories built from genres, at most 24.
            for ((genre, genreMovies) in byGenre.entries.sortedWith(compareByDescending { it.value.size }).take(24)) {
                // Groups are ranked by size, largest first; the stable sort keeps first-seen order
                // among equal sizes. Each run of characters outside a-z and 0-9 in the lowercased
                // genre becomes one underscore: "Science-Fiction" gives ms_genre_m_science_fiction
                // and "Comédie" gives ms_genre_m_com_die.
                val categoryId = "ms_genre_m_" + Regex("[^a-z0-9]+").replace(genre.lowercase(Locale.ROOT), "_")
                categories.add(Category(categoryId, genre))
                cache[categoryId] = genreMovies
                counts[categoryId] = genreMovies.size
            }
            // Both category holders get the same list: the main category first, then the genre
            // categories in ranking order.
            viewModel._movieCategories.value = categories
            viewModel._allChannels.value = categories
            viewModel._selectedMovieCategoryId.value = movieCategory.id
            viewModel._categoryCounts.value = counts
            viewModel._vodMovies.value = movies
            viewModel._allMovies.value = movies
            // Only the first 30 movies go to the filtered list; the full list goes to the other
            // two holders.
            viewModel._filteredMovies.value = movies.take(30)
        } else {
            viewModel._movieCategories.value = emptyList()
            viewModel._allChannels.value = emptyList()
            viewModel._categoryCounts.value = emptyMap()
            viewModel._vodMovies.value = emptyList()
            viewModel._allMovies.value = emptyList()
            viewModel._filteredMovies.value = emptyList()
        }

        val series: List<SeriesItem> = catalog.series
        val seriesCategory = catalog.seriesCategory
        // Series follow the same steps as movies, with their own cache and holders and the
        // ms_genre_s_ id prefix.
        if (seriesCategory != null) {
            val categories = mutableListOf(seriesCategory)
            val counts = mutableMapOf(
                    seriesCategory.id to series.size,
                    "__RECENT_ADDITIONS__" to series.size
            )
            val cache = viewModel.seriesCategoryCache
            cache[seriesCategory.id] = series
            val byGenre = LinkedHashMap<String, MutableList<SeriesItem>>()
            for (item in series) {
                val genres = item.genre
                        ?.split(",", "/", "|")
                        ?.map { it.trim() }
                        ?.filter { it.length >= 2 }
                        ?: emptyList()
                for (genre in genres) {
                    byGenre.getOrPut(genre) { ArrayList() }.add(item)
                }
            }
            for ((genre, genreSeries) in byGenre.entries.sortedWith(compareByDescending { it.value.size }).take(24)) {
                val categoryId = "ms_genre_s_" + Regex("[^a-z0-9]+").replace(genre.lowercase(Locale.ROOT), "_")
                categories.add(Category(categoryId, genre))
                cache[categoryId] = genreSeries
                counts[categoryId] = genreSeries.size
            }
            viewModel._seriesCategories.value = categories
            viewModel._allSeriesCategories.value = categories
            viewModel._selectedSeriesCategoryId.value = seriesCategory.id
            viewModel._seriesCategoryCounts.value = counts
            viewModel._vodSeries.value = series
            viewModel._allSeries.value = series
            viewModel._filteredSeries.value = series.take(30)
        } else {
            viewModel._seriesCategories.value = emptyList()
            viewModel._allSeriesCategories.value = emptyList()
            viewModel._seriesCategoryCounts.value = emptyMap()
            viewModel._vodSeries.value = emptyList()
            viewModel._allSeries.value = emptyList()
            viewModel._filteredSeries.value = emptyList()
        }

        val total = movies.size + series.size
        // The time reads as hours, a literal h, then minutes: 14:05 gives "14h05".
        val format: DateFormat = SimpleDateFormat("HH'h'mm", Locale.FRANCE)
        val message = "Media Center " + config.sourceType + " connect\u00e9 (" +
                movies.size + " films \u2022 " + series.size + " s\u00e9ries)"
        val time = format.format(Date())
        viewModel._connectionStatus.value = ConnectionStatus(message, time)
        return Result.success(total >= 0)
    }
}
