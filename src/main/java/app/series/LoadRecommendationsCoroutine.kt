/*
 * Computes related-series recommendations away from the main thread and publishes them to the
 * produced state.
 */
package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.playlist.PlaylistRepository
import app.tmdb.TmdbMediaMeta
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadRecommendationsCoroutine(loadRecommendationsState: ProduceStateScope<Any?>, seriesItem: SeriesItem, smartGenresState: MutableState<List<String>>, prioritizedGenresState: MutableState<List<String>>, tmdbState: MutableState<TmdbMediaMeta?>, repository: PlaylistRepository) {
    // Smart genres win, and the prioritized list is used only when the smart genres are empty.
    val tags = if (smartGenresState.value.isNotEmpty()) smartGenresState.value else prioritizedGenresState.value
    // Joins the non-null metadata genres and item genre with comma separators, and gives an empty
    // string when both are null.
    val featureTags = listOfNotNull(tmdbState.value?.genres, seriesItem.genre).joinToString(", ")
    // Scoring runs on the Default dispatcher, and the state is assigned after returning to the
    // caller's context.
    val scoreEngine = withContext(Dispatchers.Default) {
        relatedSeriesSearch(featureTags, tags, seriesItem, repository, prioritizedGenresState)
    }
    loadRecommendationsState.value = scoreEngine
}
