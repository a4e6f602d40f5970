/*
 * Looks up metadata by movie name and id, publishing only a successful result, then always clears
 * the loading flag; a non-numeric tmdbId is passed as null.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import app.tmdb.MetadataLookup
import app.tmdb.TmdbMediaMeta
import com.zenvato.streamtv.data.model.VodMovie

suspend fun loadMovieDetails(
    movie: VodMovie,
    detailState: MutableState<TmdbMediaMeta?>,
    isLoadingDetails: MutableState<Boolean>
) {
    val meta = try {
        MetadataLookup.loadTitle(movie.name, true, movie.tmdbId?.toIntOrNull()) as? TmdbMediaMeta
    } catch (e: Throwable) {
        null
    }
    // A failed or mistyped lookup leaves the earlier detail value in place.
    if (meta != null) detailState.value = meta
    isLoadingDetails.value = false
}
