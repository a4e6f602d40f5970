/*
 * Runs seriesNameCoroutine on the Default dispatcher, then stores its result in the produce-state
 * value back in the caller's context.
 */
package app.series

import androidx.compose.runtime.ProduceStateScope
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadSeriesDetailCoroutine(seriesDetailState: ProduceStateScope<Any?>, repository: PlaylistRepository, seriesItem: SeriesItem) {
    val computedResult = withContext(Dispatchers.Default) {
        seriesNameCoroutine(repository, seriesItem)
    }
    seriesDetailState.value = computedResult
}
