/*
 * Stops and empties the player and evicts pooled HTTP connections. It then starts a DVR recording
 * of the item and, if one started, plays the active recording URI, with fixed waits between these
 * steps.
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import app.dvr.DvrManager
import app.dns.DnsManager
import kotlinx.coroutines.delay

class PlayChannelCoroutine(
    private val context: Context,
    private val item: MediaItem,
    private val program: ChannelEpgProgram?,
    private val player: ExoPlayer
) {
    suspend operator fun invoke() {
        runCatching {
            player.stop()
            player.clearMediaItems()
            DnsManager.getHttpClient().connectionPool.evictAll()
        }
        delay(150L)
        val programTitle = program?.title ?: ""
        // A null program gives an empty title, and a missing icon gives an empty poster URL.
        val path = DvrManager.startRecording(
            context = context,
            channelName = item.name,
            streamUrl = item.streamUrl,
            posterUrl = item.iconUrl ?: "",
            programTitle = programTitle
        )
        // A null path leaves the player stopped and empty.
        if (path == null) return
        // After 600 ms, a null or blank URI leaves the player idle.
        delay(600L)
        val uri = DvrManager.activeRecordingUri()
        if (!uri.isNullOrBlank()) {
            runCatching {
                player.setMediaItem(androidx.media3.common.MediaItem.fromUri(uri))
                player.prepare()
                player.play()
            }
        }
    }
}
