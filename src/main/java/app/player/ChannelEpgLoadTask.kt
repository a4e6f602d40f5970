/*
 * A suspend lambda object, usable where a coroutine-scope block is expected, that asks the
 * repository to load the program guide for one channel.
 */
package app.player

import app.playlist.AppRepository
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

class ChannelEpgLoadTask(
    private val item: MediaItem,
    private val repository: AppRepository
) : suspend (CoroutineScope) -> Unit {
    /**
     * Triggers an EPG load for this channel, identified by both its id and name.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val channelId = item.id
        val channelName = item.name
        repository.loadChannelEpg(channelId, channelName)
    }
}
