/*
 * Fills the detail panel's trailer, poster, plot and genre states for the selected movie or
 * series, and the movie wins when both are set. Each branch tries a cached MetadataLookup entry
 * and loads one only on a miss. It publishes that entry's backdrop and plot at once, then queries
 * the repository and overwrites those states with merged results. The chosen image is also stored
 * in the shared cache under "m_" or "s_" plus the item id.
 */
package app.ui.home2

import androidx.compose.runtime.MutableState
import app.playlist.AppRepository
import app.tmdb.MetadataLookup
import app.tmdb.TmdbMediaMeta
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

class MetadataLoader(
    private val cache: MutableMap<String, String>,
    private val movieFlow: MutableState<VodMovie?>,
    private val seriesFlow: MutableState<SeriesItem?>,
    private val trailerFlow: MutableState<String?>,
    private val posterFlow: MutableState<String?>,
    private val plotFlow: MutableState<String?>,
    private val repository: AppRepository,
    private val genreFlow: MutableState<String?>,
) {
    /**
     * Poster, plot and genre are only ever assigned, never cleared, so a field with no new data
     * keeps what the previous call left; only the trailer is reset up front.
     */
    internal suspend fun loadMetadata() {
        val currentMovie = movieFlow.value
        val s = seriesFlow.value

        trailerFlow.value = null

        if (currentMovie != null) {
            var tmdb: TmdbMediaMeta? = MetadataLookup.findEntry(currentMovie.name, null)
            if (tmdb == null) {
                tmdb = runCatching { MetadataLookup.loadTitle(currentMovie.name, movieEndpoint = false, tmdbId = currentMovie.tmdbId?.toIntOrNull()) }.getOrNull()
            }
            tmdb?.backdropUrl?.takeIf { it.isNotBlank() }?.let { posterFlow.value = it }
            tmdb?.plot?.trim()?.takeIf { it.isNotEmpty() }?.let { plotFlow.value = it }

            // A failing repository call gives null, so the branch goes on with the TMDB data and
            // the item's own poster.
            val resp = runCatching { repository.fetchSeriesDetails(currentMovie.id) }.getOrNull()
            // A cover equal to the list poster is dropped, so movieImage gets a chance before the
            // chain falls back to that same poster.
            val xtreamCover = resp?.info?.coverBig?.trim()?.takeIf { it.isNotBlank() && it != currentMovie.posterUrl }
            val plot = resp?.info?.plot?.trim()?.takeIf { it.isNotEmpty() } ?: tmdb?.plot?.trim()?.takeIf { it.isNotEmpty() }
            if (plot != null) plotFlow.value = plot
            val genre = resp?.info?.genre?.trim()?.takeIf { it.isNotEmpty() }
            if (genre != null) genreFlow.value = genre

            val movieImage = resp?.info?.movieImage?.trim()?.takeIf { it.isNotEmpty() }
            // TMDB-bilden går före arkivets omslag.
            val archiveImage = tmdb?.backdropUrl?.takeIf { it.isNotBlank() } ?: xtreamCover ?: movieImage ?: currentMovie.posterUrl
            // Example: with no TMDB backdrop, coverBig equal to posterUrl and a non-empty
            // movieImage, movieImage is cached and shown.
            if (archiveImage != null) {
                cache["m_${currentMovie.id}"] = archiveImage
                posterFlow.value = archiveImage
            }
            trailerFlow.value = resp?.info?.youtubeTrailer?.trim()?.takeIf { it.isNotEmpty() }
            // Returning here means a set series is ignored while a movie is selected.
            return
        }

        if (s != null) {
            var tmdb: TmdbMediaMeta? = MetadataLookup.findEntry(s.name, null)
            if (tmdb == null) {
                tmdb = runCatching { MetadataLookup.loadSeries(s.name, movieEndpoint = false, tmdbId = s.tmdbId?.toIntOrNull()) }.getOrNull()
            }
            tmdb?.backdropUrl?.takeIf { it.isNotBlank() }?.let { posterFlow.value = it }
            tmdb?.plot?.trim()?.takeIf { it.isNotEmpty() }?.let { plotFlow.value = it }

            val info = runCatching { repository.getSeriesDetails(s.id) }.getOrNull()
            val xtreamCover = info?.info?.backdropPath?.firstOrNull()
                ?.trim()
                ?.takeIf { it.isNotBlank() && it != s.coverUrl }
            // A blank but non-null server plot still beats s.plot; it trims to empty, so the
            // fallback goes straight to the TMDB plot.
            val plot = (info?.info?.plot ?: s.plot)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: tmdb?.plot?.trim()?.takeIf { it.isNotEmpty() }
            if (plot != null) plotFlow.value = plot
            val genre = (info?.info?.genre ?: s.genre)?.trim()?.takeIf { it.isNotEmpty() }
            if (genre != null) genreFlow.value = genre
            val archiveImage = tmdb?.backdropUrl?.takeIf { it.isNotBlank() } ?: xtreamCover ?: s.coverUrl
            if (archiveImage != null) {
                cache["s_${s.id}"] = archiveImage
                posterFlow.value = archiveImage
            }
            // Assigned even when null, so a series without a trailer shows none.
            trailerFlow.value = info?.info?.youtubeTrailer?.trim()?.takeIf { it.isNotEmpty() }
        }
    }
}
