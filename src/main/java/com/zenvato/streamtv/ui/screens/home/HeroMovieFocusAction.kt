/*
 * Runs when a home card's movie gains focus. It records that card in the repository and rewrites
 * the hero banner's shared Compose states from the movie. Because every state is held by
 * reference, any composable reading them redraws with this movie. The movie becomes the active
 * hero item and any active series is cleared.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class HeroMovieFocusAction(
    private val repository: PlaylistRepository,
    private val movie: VodMovie,
    private val idKey: String,
    private val dynamicHeroTitle: MutableState<String>,
    private val dynamicHeroBackdrop: MutableState<String>,
    private val dynamicHeroRating: MutableState<String>,
    private val dynamicHeroGenre: MutableState<String>,
    private val dynamicHeroPlot: MutableState<String>,
    private val activeHeroMovie: MutableState<VodMovie?>,
    private val activeHeroSeries: MutableState<SeriesItem?>
) : Function0<Unit> {
    override fun invoke() {
        // Same key format that HeroMovieOpenAction writes, so focus and open record the same card.
        repository.lastFocusedMovieId.value = "home_trend_${movie.id}"
        repository.lastFocusedHomeItemId.value = idKey
        dynamicHeroTitle.value = movie.name
        val bd = movie.posterUrl
        // A null posterUrl keeps the previous backdrop rather than blanking the banner.
        dynamicHeroBackdrop.value = if (bd != null) bd else dynamicHeroBackdrop.value
        // A blank or "0" rating falls back to "8.2". Longer values are cut to three characters, so
        // " 7.456 " becomes "7.4".
        dynamicHeroRating.value = movie.rating?.trim()?.takeIf {
            it.isNotEmpty() && it != "0"
        }?.take(3) ?: "8.2"
        dynamicHeroGenre.value = "Cinéma • Sélection 4K UHD"
        dynamicHeroPlot.value = "Découvrez « ${movie.name} » en haute définition 4K UHD avec pistes audio multiples et sous-titres."
        activeHeroMovie.value = movie
        // Only one of movie or series is active, so setting the movie clears the series.
        activeHeroSeries.value = null
    }
}
