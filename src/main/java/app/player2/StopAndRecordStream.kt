/*
 * Stops ExoPlayer, clears its items, evicts pooled connections from DnsManager's HTTP client and
 * waits 200 ms. It then records the item's URL, updates the name, URL and status states, and
 * requests focus.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer
import app.dns.DnsManager
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.delay

suspend fun stopAndRecordStream(
    exoPlayer: ExoPlayer,
    recentStreams: MutableSet<String>,
    item: MediaItem,
    focusRequester: FocusRequester,
    nameState: MutableState<String>,
    urlState: MutableState<String>,
    statusState: MutableState<String>
) {
    // If stop, clear or evict throws, the rest of this block is skipped, including the delay, but
    // the recording steps below still run.
    try {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        DnsManager.getHttpClient().connectionPool.evictAll()
        delay(200L)
    } catch (e: Exception) { }
    // retenir l'URL tentée
    recentStreams.add(item.streamUrl)
    nameState.value = item.name
    urlState.value = item.streamUrl
    statusState.value = "🛡️ ${item.name}"
    try { focusRequester.requestFocus() } catch (e: Exception) { }
}
