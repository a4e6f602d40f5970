/*
 * Applies a series selection to the home hero. It records focus ids in the repository, fills the
 * hero text and backdrop states with the series' data or fallback text, and makes the series the
 * active hero item. Because it implements Function0, an instance can be passed wherever a () ->
 * Unit callback is expected.
 */
package com.zenvato.streamtv.ui.screens.home

class SeriesHeroSelectAction(private val repository: com.zenvato.streamtv.data.repository.PlaylistRepository, private val series: com.zenvato.streamtv.data.model.SeriesItem, private val idKey: String, private val dynamicHeroTitleState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroBackdropState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroRatingState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroGenreState: androidx.compose.runtime.MutableState<String>, private val dynamicHeroPlotState: androidx.compose.runtime.MutableState<String>, private val activeHeroSeriesState: androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.SeriesItem?>, private val activeHeroMovieState: androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.VodMovie?>) : Function0<Unit> {
    override operator fun invoke() {
        // The series id is stored with a "home_rec_" prefix, while the home item id keeps idKey
        // exactly as given.
        repository.lastFocusedSeriesId.value = "home_rec_" + series.id
        repository.lastFocusedHomeItemId.value = idKey
        dynamicHeroTitleState.value = series.name
        // A null cover keeps the previous backdrop rather than clearing it.
        dynamicHeroBackdropState.value = series.coverUrl ?: dynamicHeroBackdropState.value
        // Empty or "0" ratings fall back to a default
        dynamicHeroRatingState.value = series.rating?.trim()?.takeIf { it.isNotEmpty() && it != "0" }?.take(3) ?: "8.5"
        dynamicHeroGenreState.value = series.genre?.takeIf { !it.isBlank() } ?: "Nouveaut\u00e9 S\u00e9rie \u2022 Saisons Compl\u00e8tes"
        dynamicHeroPlotState.value = series.plot?.takeIf { !it.isBlank() }
            ?: ("Nouvelle s\u00e9rie ajout\u00e9e r\u00e9cemment : \u00ab " + series.name + " \u00bb disponible avec tous ses \u00e9pisodes.")
        activeHeroSeriesState.value = series
        // The banner's play action checks the movie first, so clearing it here makes play open
        // this series instead of a previously shown movie.
        activeHeroMovieState.value = null
    }
}
