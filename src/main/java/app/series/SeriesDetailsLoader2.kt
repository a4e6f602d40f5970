package app.series

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import app.tmdb.MetadataLookup
import app.tmdb.TmdbMediaMeta
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fills the given states for one series; the TMDB fetch runs alongside, while details, season key
 * and focus are handled in order within this call.
 */
internal class SeriesDetailsLoader2(
    private val repository: PlaylistRepository,
    private val timer: LazyListState,
    private val item: SeriesItem,
    private val detailState: MutableState<TmdbMediaMeta?>,
    private val loadingState: MutableState<Boolean>,
    private val job: FocusRequester,
    private val responseLoading: MutableState<Boolean>,
    private val detailsResponse: MutableState<SeriesDetailsResponse?>,
    private val firstEpisodeKey: MutableState<String?>
) {
    suspend fun load(scope: CoroutineScope) {
        // Fetch TMDB metadata in the background only when no backdrop is known yet.
        if (detailState.value == null || detailState.value?.backdropUrl.isNullOrBlank()) {
            loadingState.value = true
            // Launched in the scope so the details request below does not wait on the TMDB fetch.
            scope.launch {
                SeriesInfoFetcher(item, detailState, loadingState).fetch(this)
            }
        } else {
            loadingState.value = false
        }

        // Load details independently of TMDB
        repository.refresh(forceRefresh = false)
        timer.scrollToItem(0, 0)

        // Request focus a few times, ignoring failures while the node is not attached.
        repeat(4) {
            // Four tries 40 ms apart give the focus target about 160 ms to attach.
            delay(40)
            try { job.requestFocus() } catch (e: Exception) {}
        }

        // Fetch series details, with one short retry
        responseLoading.value = true
        val seriesId = item.id
        var response = repository.getSeriesDetails(seriesId)
        // A null response is retried once after 400 ms; a second null is stored as is.
        if (response == null) {
            delay(400)
            response = repository.getSeriesDetails(seriesId)
        }
        detailsResponse.value = response

        // Only request TMDB if we have no backdrop yet and provider metadata exists.
        if (detailState.value?.backdropUrl.isNullOrBlank() && response?.info != null) {
            val tmdbId = item.tmdbId?.toIntOrNull()
            val originalName = response.info.name.takeIf { it.isNotBlank() } ?: item.name
            // A blank provider name falls back to item.name, so the lookup runs only when the
            // provider name differs.
            if (originalName != item.name) {
                loadingState.value = true

                // Look up metadata by the series name
                val tmdbMeta = runCatching {
                    // A failing lookup yields null and keeps the current metadata; loadingState is
                    // cleared either way.
                    MetadataLookup.loadSeries(originalName, false, tmdbId)
                }.getOrNull()
                if (tmdbMeta != null) detailState.value = tmdbMeta

                loadingState.value = false
            }
        }

        responseLoading.value = false

        // Select the first season key
        val episodes = detailsResponse.value?.episodes
        // Keys sort numerically; non-numeric keys map to null and sort first, e.g. "10","2","x"
        // gives "x","2","10".
        val firstEntry = episodes?.keys?.sortedWith(compareBy { it.toIntOrNull() })?.firstOrNull()
        // With no episodes the previous key is left unchanged.
        if (firstEntry != null) firstEpisodeKey.value = firstEntry

        timer.scrollToItem(0, 0)

        // Focus is requested again because the content above may have changed.
        repeat(5) {
            delay(40)
            try { job.requestFocus() } catch (e: Exception) {}
        }
    }
}
