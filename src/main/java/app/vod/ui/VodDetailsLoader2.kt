/*
 * Builds hero details for a cinema card by merging two sources. The first is a metadata entry,
 * found by title or else loaded by title and numeric TMDB id. The second is the repository's
 * details response for the card id. A failure while loading either source is swallowed and treated
 * as absent. For most fields a non-blank response value wins, with the metadata entry, and for
 * genre the card itself, as fallbacks.
 */
package app.vod.ui

import app.playlist.PlaylistRepository
import app.tmdb.MetadataLookup
import app.ui3.CinemaCardItem
import app.ui3.CinemaHeroDetails
import com.zenvato.streamtv.data.model.VodDetailsResponse

class VodDetailsLoader2(
    private val repository: PlaylistRepository,
) : suspend (CinemaCardItem) -> CinemaHeroDetails {

    override suspend fun invoke(request: CinemaCardItem): CinemaHeroDetails {
        // The title lookup runs first, and loadTitle runs only when it finds nothing; a tmdbId
        // that is not numeric is passed as null.
        var cachedDetails = MetadataLookup.findEntry(request.title, null)
        if (cachedDetails == null) {
            cachedDetails = try {
                MetadataLookup.loadTitle(
                    request.title,
                    false,
                    request.tmdbId?.let { it.toIntOrNull() },
                )
            } catch (e: Throwable) { null }
        }

        val response: VodDetailsResponse? = try {
            repository.fetchSeriesDetails(request.id)
        } catch (e: Throwable) { null }

        val info = response?.info
        var image = cachedDetails?.backdropUrl
        if (image == null || image.isBlank()) image = null

        var coverBig = info?.coverBig
        // coverBig is dropped when it is blank or equal to the card's own poster URL.
        if (response == null || info == null || coverBig == null ||
            coverBig.isBlank() || coverBig == request.posterUrl
        ) coverBig = null

        // Image order: metadata backdrop, then a usable coverBig, then movieImage, which is not
        // checked for blank.
        if (image == null) image = if (coverBig == null) info?.movieImage else coverBig

        var plot = info?.plot
        if (plot != null && plot.isBlank()) plot = null
        if (plot == null) plot = cachedDetails?.plot

        var genre = info?.genre
        if (genre != null && genre.isBlank()) genre = null
        if (genre == null) {
            genre = cachedDetails?.genres
            if (genre != null && genre.isBlank()) genre = null
        }
        if (genre == null) genre = request.genre

        var releaseYear = info?.releaseDate?.let {
            l4.p_2.d1(4, it)
        }
        // A result whose length is not exactly 4 is discarded, and the metadata release date is
        // then tried through the same call.
        if (releaseYear != null && releaseYear.length != 4) releaseYear = null
        if (releaseYear == null) {
            val releaseDate = cachedDetails?.releaseDate
            if (releaseDate != null) {
                releaseYear = l4.p_2.d1(4, releaseDate)
                if (releaseYear.length != 4) releaseYear = null
            }
        }

        val duration = info?.duration?.let {
            // A blank duration or exactly "00:00:00" counts as missing.
            if (it.isBlank() || it == "00:00:00") null else it
        }
        val director = info?.director?.let { if (it.isBlank()) null else it }

        var cast = info?.cast
        if (cast != null && cast.isBlank()) cast = null
        if (cast == null) cast = cachedDetails?.cast

        // Age rating comes only from metadata, and the trailer only from the response, without a
        // blank check.
        val ageRating = cachedDetails?.ageRating
        val trailer = info?.youtubeTrailer
        return CinemaHeroDetails(image, plot, genre, releaseYear, duration, director, cast, ageRating, trailer)
    }
}
