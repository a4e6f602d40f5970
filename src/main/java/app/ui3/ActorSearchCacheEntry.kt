/*
 * Caches an actor search: optional photo URL, movie and series results.
 */
package app.ui3

data class ActorSearchCacheEntry(
    val photoUrl: String?,
    val movies: List<GlobalSearchMovieResult>,
    val series: List<GlobalSearchSeriesResult>
)
