/*
 * Stops and clears the player, resets the client's connections and waits, then adds the item's
 * stream URL to the set, publishes its name, URL and a prefixed status to the states, and requests
 * focus.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.dns.OkHttpClientManager
import app.text.StringFormatter
import com.zenvato.streamtv.data.model.MediaItem
import androidx.compose.ui.focus.FocusRequester as o_2
import kotlinx.coroutines.delay

/** Detiene el reproductor y cambia al elemento indicado. */
private class StopAndSwitch(
    private val player: ExoPlayer,
    private val urls: MutableSet<String>,
    private val item: MediaItem,
    private val onDone: o_2,
    private val titleState: MutableState<String?>,
    private val urlState: MutableState<String?>,
    private val statusState: MutableState<String?>,
) {
    suspend fun run() {
        try {
            player.stop()
            player.clearMediaItems()
            OkHttpClientManager.getClient().connections.reset()
            // This wait shares the try block with the stop, so any earlier Exception skips it.
            delay(350)
        } catch (e: Exception) {
        }
        // The state updates run even when stopping failed.
        val streamUrl = item.streamUrl
        urls.add(streamUrl)
        titleState.value = item.name
        urlState.value = item.streamUrl
        statusState.value = StringFormatter.truncateWithSuffix("🛡️ ", item.name)
        try {
            onDone.requestFocus()
        } catch (e: Exception) {
        }
    }
}
