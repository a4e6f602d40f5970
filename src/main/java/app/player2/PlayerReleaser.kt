/*
 * Tears down a player when its composable leaves. It cancels the pending callback job and resets
 * the seek state. It records the live channel being left and saves a resume position for non-live
 * content. Then it detaches and releases the ExoPlayer. The save and release steps sit in separate
 * try blocks, so a failure while saving history never skips the player release.
 */
package app.player2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.Job

class PlayerReleaser(
    private val isLocal: Boolean,
    private val isLive: Boolean,
    private val exoPlayer: ExoPlayer,
    private val historyStore: PlaylistRepository?,
    private val channelKey: String,
    private val playerListener: PlayerEventListener,
    private val callbackState: MutableState<Job?>,
    private val lastSeekState: MutableState<Long?>,
    private val positionOffset: MutableLongState,
    private val itemsState: MutableState<List<MediaItem>>,
    private val streamUrlState: MutableState<String?>,
    private val nameState: MutableState<String?>,
    private val expiryTime: MutableLongState,
    private val bufferOffset: MutableLongState,
    private val fallbackDuration: MutableLongState,
    private val fallbackLength: MutableLongState
) : DisposableEffectResult {
    override fun dispose() {
        val player = exoPlayer
        callbackState.value?.cancel()
        callbackState.value = null
        // The pending seek is read before it is cleared, so it takes precedence over the player's
        // own position below.
        val pendingSeek = lastSeekState.value
        lastSeekState.value = null
        positionOffset.longValue = 0L

        try {
            if (!isLocal) {
                val urlToMatch = streamUrlState.value
                val nameToMatch = nameState.value
                // The channel is matched by stream URL or by name; the first match in the list
                // wins.
                val currentChannel = itemsState.value.find { channel -> channel.streamUrl == urlToMatch || channel.name == nameToMatch }
                if (currentChannel != null) {
                    historyStore?.lastSelectedLiveChannelId?.value = currentChannel.id
                }
            }
            // Saving happens only for non-live content, and only once the current time passes
            // expiryTime.
            if (!isLive && System.currentTimeMillis() > expiryTime.longValue) {
                // Example: with no pending seek, an offset of 120000 and a position of 30000 give
                // 150000. A negative player position counts as 0.
                var resumeMs = pendingSeek ?: (bufferOffset.longValue + maxOf(player.getCurrentPosition(), 0L))
                if (resumeMs <= 0L) {
                    resumeMs = fallbackDuration.longValue
                }
                var durationMs = player.getDuration()
                // With an unknown duration, the length falls back to fallbackLength, raised to at
                // least the resume point plus one minute. A resume of 150000 gives at least
                // 210000.
                durationMs = if (durationMs > 0L) bufferOffset.longValue + durationMs else maxOf(fallbackLength.longValue, 60000L + resumeMs)
                if (resumeMs > 0L) {
                    historyStore?.savePlaybackPosition(channelKey, resumeMs, durationMs)
                    // A resume point of 5 minutes (300000 ms) or more also starts a cloud backup (not immediate).
                    if (resumeMs >= 300000L && historyStore != null) {
                        historyStore.triggerAutoCloudBackup(immediate = false)
                    }
                }
            }
        } catch (e: Exception) {
        }

        // The listener is removed first, so it receives no events during stop and release.
        try {
            player.removeListener(playerListener)
            player.stop()
            player.clearMediaItems()
            player.clearVideoSurface()
            player.release()
        } catch (e: Exception) {
        }
    }
}
