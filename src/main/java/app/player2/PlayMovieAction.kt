package app.player2

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import stream.StreamClient

/**
 * Starts playback of a movie, unless it is already the current one, then requests focus.
 *
 * @param movie Movie to play.
 * @param player Player that plays the movie.
 * @param startPositionMs Start position, in milliseconds.
 * @param nameState State holding the name of the current movie.
 * @param streamUrlState State holding the current stream url, used when the movie has none.
 * @param statusState State holding the playback status text.
 * @param lastPlayedState Last time an item was played, in milliseconds.
 * @param coroutineContext Focus requester that gets the focus afterwards.
 */
class PlayMovieAction(
    private val movie: VodMovie,
    private val player: ExoPlayer,
    private val startPositionMs: Long,
    private val scope: CoroutineScope,
    private val nameState: MutableState<String?>,
    private val streamUrlState: MutableState<String>,
    private val statusState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val isBufferingState: MutableState<Boolean>,
    private val lastPlayedState: Q.h0_2,
    private val coroutineContext: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        val moviePlayer: Player = player
        val startPosition = startPositionMs
        val vod = movie
        // Movies are compared by name, so picking the movie already playing skips reloading and
        // keeps its position. The steps after the if always run.
        if (vod.name != nameState.value) {
            var streamUrl = vod.streamUrl
            // A blank stream url falls back to the url already held, which is then replayed under
            // the new name.
            if (streamUrl.isBlank()) {
                streamUrl = streamUrlState.value
            }
            nameState.value = vod.name
            streamUrlState.value = streamUrl
            val status = "🎬 Résolution : " + vod.name
            statusState.value = status
            try {
                // The stream connection and the player are stopped and cleared before the new item
                // is set. Any exception inside this block is swallowed.
                StreamClient.getInstance().connection.stop()
                moviePlayer.stop()
                moviePlayer.clearMediaItems()
                val mediaItem = MediaItem.fromUri(streamUrl)
                // startPosition is in milliseconds. For example, 90000 starts at 1 min 30 s.
                moviePlayer.setMediaItem(mediaItem, startPosition)
                moviePlayer.prepare()
                moviePlayer.setPlayWhenReady(true)
            } catch (e: Exception) {}
        }
        // These states are set even when the movie was unchanged.
        loadingState.value = false
        isBufferingState.value = true
        val now = System.currentTimeMillis()
        setPosition(lastPlayedState, now)
        val focusRequester = coroutineContext
        // Focus is requested in a coroutine on scope, not during this call.
        scope.launch { focusRequester.requestFocus() }
    }
}
