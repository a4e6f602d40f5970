/*
 * Decides whether a series matches a cast query. It checks the series' own cast text first, then
 * cast loaded through MetadataLookup.loadSeries, and returns the item or null.
 */
package app.ui3

import app.tmdb.TmdbMediaMeta
import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesMatcher(private val item: SeriesItem, private val query: String) {
    suspend fun match(): SeriesItem? {
        val cast = item.cast
        // The match is case-sensitive on normalized cast text, so a hit here skips the metadata
        // lookup.
        if (!cast.isNullOrBlank() && cast.normalizeSearchText().contains(query, ignoreCase = false)) return item
        // A non-numeric tmdbId is passed as null, and any thrown error is treated as no metadata.
        val fetched = try {
            app.tmdb.MetadataLookup.loadSeries(item.name, autoFetch = true, tmdbId = item.tmdbId?.toIntOrNull()) as? TmdbMediaMeta
        } catch (e: Throwable) { null }
        val castRepresentation = fetched?.cast
        return if (!castRepresentation.isNullOrBlank() && castRepresentation.normalizeSearchText().contains(query, ignoreCase = false)) item else null
    }
}
