/*
 * Tears down playback on the player, then starts a DVR recording of the item's stream, labelled
 * with the current program's title.
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.dns.DnsManager
import app.dvr.DvrManager
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PlayerStopper(
    private val context: Context,
    private val item: MediaItem,
    private val program: ChannelEpgProgram?,
    private val player: ExoPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An exception in stop, clear or pool eviction is swallowed and skips the remaining
        // teardown steps, but the recording still starts.
        runCatching {
            player.stop()
            player.clearMediaItems()
            DnsManager.getHttpClient().connectionPool.evictAll()
        }
        // If the scope is cancelled during this pause, delay throws and no recording starts.
        delay(150)
        // A null icon URL or a null program is passed on as an empty string.
        DvrManager.startRecording(
            context = context,
            channelName = item.name,
            streamUrl = item.streamUrl,
            posterUrl = item.iconUrl ?: "",
            programTitle = program?.title ?: ""
        )
    }
}
