/*
 * Holds one card's display data; only id, title and the favorite flag are non-null.
 */
package app.ui3

data class CinemaCardItem(
    val id: String,
    val title: String,
    val posterUrl: String?,
    val backdropUrl: String?,
    val rating: String?,
    val genre: String?,
    val plot: String?,
    val tmdbId: String?,
    val isFavorite: Boolean,
)
