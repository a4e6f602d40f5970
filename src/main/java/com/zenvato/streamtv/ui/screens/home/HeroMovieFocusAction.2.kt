/*
 * Applies a focused movie to the home hero banner. It records the focused card in the repository,
 * rewrites each hero text state and makes the movie the active hero, clearing any active series.
 * It runs as a no-argument callback.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

class HeroMovieFocusAction(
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
) : () -> Unit {
    override fun invoke() {
        repository.lastFocusedMovieId.value = "home_rec_${movie.id}"
        repository.lastFocusedHomeItemId.value = idKey
        dynamicHeroTitle.value = movie.name
        // A movie without a poster keeps the previous backdrop instead of blanking it.
        dynamicHeroBackdrop.value = movie.posterUrl ?: dynamicHeroBackdrop.value
        // A missing, blank or "0" rating falls back to "8.2". Any other rating is cut to three
        // characters, so "7.45" shows as "7.4".
        dynamicHeroRating.value = movie.rating?.trim()?.takeIf { it.isNotEmpty() && it != "0" }?.take(3) ?: "8.2"
        dynamicHeroGenre.value = "Nouveauté Cinéma • 4K UHD"
        dynamicHeroPlot.value = "Ajouté récemment au catalogue : « ${movie.name} » disponible en streaming immédiat."
        activeHeroMovie.value = movie
        activeHeroSeries.value = null
    }
}
