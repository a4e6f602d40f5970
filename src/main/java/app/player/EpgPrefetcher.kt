/*
 * Requests the EPG for the selected channel, but only when the shared EPG map holds nothing for it
 * yet.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.playlist.AppRepository
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

class EpgPrefetcher(
    private val selectedState: MutableState<MediaItem?>,
    private val epgMapState: MutableState<Map<String, Collection<ChannelEpgProgram>>>,
    private val repository: AppRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no channel selected there is nothing to fetch.
        val selectedChannel = selectedState.value ?: return
        val cachedPrograms = epgMapState.value[selectedChannel.id].orEmpty()
        // A missing entry and an empty list both count as not cached, so an empty result leads to
        // another request on the next call.
        if (cachedPrograms.isNotEmpty()) return
        
        val channelId = selectedChannel.id
        val channelName = selectedChannel.name
        repository.loadChannelEpg(channelId, channelName)
    }
}
