/*
 * Builds a movie's detail view by merging a MetadataLookup result for the movie name with the
 * movie's own fields. The title, images and release date come from the lookup, while the movie's
 * own plot, cast and rating win whenever they are set. If the lookup returns null, every field
 * falls back to the movie's values, except the release date, which is then null.
 */
package app.media

import app.tmdb.MetadataLookup
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodInfoDetails
import com.zenvato.streamtv.data.model.VodMovie

class VodDetailsFetcher(private val movie: VodMovie) {

    suspend fun fetch(): VodDetailsResponse {
        val info = MetadataLookup.loadTitle(movie.name, true)
        val displayTitle  = info?.title           ?: movie.name
        // The backdrop falls back to the lookup poster, then to the movie's poster.
        val displayBackdrop = info?.backdropUrl   ?: info?.posterUrl ?: movie.posterUrl
        val displayPoster = info?.posterUrl       ?: movie.posterUrl
        val plot   = movie.plot?.takeIf { it.isNotBlank() }   ?: info?.plot
        val cast   = movie.cast?.takeIf { it.isNotBlank() }   ?: info?.cast
        // A rating of "0" counts as missing, so the lookup rating is used instead.
        val rating = movie.rating?.takeIf { it.isNotBlank() && it != "0" } ?: info?.rating
        val year   = info?.releaseDate

        return VodDetailsResponse(
            info = VodInfoDetails(
                name            = displayTitle,
                backdropUrl     = displayBackdrop,
                cover           = displayPoster,
                plot            = plot,
                cast            = cast,
                releaseDate     = year,
                rating          = rating
            )
        )
    }
}
