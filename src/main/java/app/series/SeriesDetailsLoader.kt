/*
 * Builds hero details for a series card by merging a metadata lookup, the repository's series
 * details and the card itself. Failures in lookup or getSeriesDetails become null, leaving the
 * fields they would supply null.
 */
package app.series

import app.playlist.PlaylistRepository
import app.tmdb.MetadataLookup
import app.ui3.CinemaCardItem
import app.ui3.CinemaHeroDetails

class SeriesDetailsLoader(
    private val repository: PlaylistRepository
) : suspend (CinemaCardItem) -> CinemaHeroDetails {
    override suspend fun invoke(item: CinemaCardItem): CinemaHeroDetails {
        // The cached lookup runs first, and the full lookup only on a miss. That lookup treats the
        // card as non-movie and passes tmdbId only when it parses, so "abc" gives null.
        var metaResult = MetadataLookup.lookupCached(item.title, null)
        if (metaResult == null) {
            metaResult = try {
                MetadataLookup.lookup(
                    itemName = item.title,
                    isMovie = false,
                    fallbackTmdbId = item.tmdbId?.let { tmdbIdStr -> tmdbIdStr.toIntOrNull() }
                )
            } catch (e: Throwable) {
                null
            }
        }

        val detailsResponse = try {
            repository.getSeriesDetails(item.id)
        } catch (e: Throwable) {
            null
        }

        // Backdrop order: non-blank metadata backdrop; then the first details backdrop if
        // non-blank and not the card poster; then the details cover URL.
        val backdrop = metaResult?.backdropUrl
            ?.takeUnless { it.isBlank() }
            ?: detailsResponse?.info?.backdropPath?.firstOrNull()
                ?.takeUnless { path ->
                path.isBlank()
            }
            ?.takeUnless { path ->
                path == item.posterUrl
            }
            ?: detailsResponse?.info?.coverUrl

        // Plot and genres prefer details, then the card, then metadata. Blank strings are skipped,
        // but the metadata value is taken as is.
        val plot = detailsResponse?.info?.plot?.takeUnless { it.isBlank() }
            ?: item.plot?.takeUnless { it.isBlank() }
            ?: metaResult?.plot

        val genres = detailsResponse?.info?.genre?.takeUnless { it.isBlank() }
            ?: item.genre?.takeUnless { it.isBlank() }
            ?: metaResult?.genres

        // The year is a date's first four characters, kept only when four exist: "2019-05-01"
        // gives "2019", and "99" falls through to metadata.
        val year = detailsResponse?.info?.releaseDate
            ?.take(4)
            ?.takeIf { prefix -> prefix.length == 4 }
            ?: metaResult?.releaseDate?.take(4)?.takeIf { it.length == 4 }

        // rating is always null here.
        return CinemaHeroDetails(
            backdropUrl = backdrop,
            plot = plot,
            genres = genres,
            year = year,
            rating = null,
            director = detailsResponse?.info?.director?.takeUnless { it.isBlank() },
            cast = detailsResponse?.info?.cast?.takeUnless { it.isBlank() }
                ?: metaResult?.cast,
            ageRating = metaResult?.ageRating,
            youtubeTrailer = detailsResponse?.info?.youtubeTrailer
        )
    }
}
