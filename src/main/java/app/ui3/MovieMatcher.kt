/*
 * Decides whether a movie matches a cast query. It checks the movie's own cast text first, then
 * cast fetched through MetadataLookup, and returns the movie or null.
 */
package app.ui3

import app.tmdb.TmdbMediaMeta

internal class MovieMatcher(private val movie: com.zenvato.streamtv.data.model.VodMovie, private val query: String) {
    suspend fun match(): com.zenvato.streamtv.data.model.VodMovie? {
        val cast = movie.cast
        // The check is case-sensitive, so the query matches only as normalizeSearchText would
        // write it.
        if (!cast.isNullOrBlank() && cast.normalizeSearchText().contains(query, ignoreCase = false)) return movie
        // A lookup failure, or a result that isn't TmdbMediaMeta, leaves fetched null and the
        // movie unmatched.
        val fetched = try {
            app.tmdb.MetadataLookup.loadTitle(movie.name, autoFetch = true, tmdbId = movie.tmdbId?.toIntOrNull()) as? TmdbMediaMeta
        } catch (e: Throwable) { null }
        val castRepresentation = fetched?.cast
        return if (!castRepresentation.isNullOrBlank() && castRepresentation.normalizeSearchText().contains(query, ignoreCase = false)) movie else null
    }
}
