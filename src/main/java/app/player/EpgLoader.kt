/*
 * Loads EPG programs for one media item off the main thread. FetchMediaItemsJob runs on
 * Dispatchers.IO, and its result replaces epgOutState's value when it returns. If the job throws,
 * the state keeps its old value.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.playlist.AppRepository
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpgLoader(
    private val repository: AppRepository,
    private val item: MediaItem,
    private val epgOutState: MutableState<List<ChannelEpgProgram>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        epgOutState.value = withContext(Dispatchers.IO, FetchMediaItemsJob(item, repository))
    }
}
