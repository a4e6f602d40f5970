/*
 * Immutable holder for a title's backdrop, plot, genre, year, cast, age rating and trailer.
 */
package app.ui3

data class CinemaHeroDetails(
    val backdropUrl: String?,
    val plot: String?,
    val genre: String?,
    val year: String?,
    val duration: String?,
    val director: String?,
    val cast: String?,
    val ageRating: Int?,
    val trailerUrl: String?
)
