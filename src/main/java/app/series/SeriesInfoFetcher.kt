package app.series

import com.zenvato.streamtv.data.model.SeriesItem
import app.tmdb.MetadataLookup
import app.tmdb.TmdbMediaMeta
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Looks up TMDB metadata for a series. A failed lookup keeps the previous result; loading always ends.
class SeriesInfoFetcher(
    private val seriesItem: SeriesItem,
    private val resultState: MutableState<TmdbMediaMeta?>,
    private val loadingState: MutableState<Boolean>,
) {
    /**
     * A lookup that throws or yields null leaves resultState as it was; loading is cleared either
     * way.
     */
    suspend fun fetch(scope: CoroutineScope) {
        val name = seriesItem.name
        // A missing or non-numeric tmdbId becomes null, so the lookup has only the name.
        val tmdb = seriesItem.tmdbId?.toIntOrNull()
        runCatching { MetadataLookup.loadSeries(name, true, tmdbId = tmdb) }.getOrNull()?.let { resultState.value = it }
        loadingState.value = false
    }
}
