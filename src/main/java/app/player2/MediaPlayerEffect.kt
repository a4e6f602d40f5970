/*
 * Serves as the body of a DisposableEffect for a VLC media player. When invoked, it registers a
 * PlayerEventListener2 built from the player, the shared released flag and the playback, error,
 * buffering and progress states. It then returns a VlcDisposable as the effect's cleanup. The
 * listener and the cleanup receive the same released flag, player, repository, stream URL and
 * LibVLC instance.
 */
package app.player2

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import java.util.concurrent.atomic.AtomicBoolean
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer

class MediaPlayerEffect(private val player: MediaPlayer, private val released: AtomicBoolean, private val positionMs: Long, private val playbackState: PlaylistRepository, private val streamUrl: String, private val streamName: String, private val errorState: MutableState<Any?>, private val bufferingState: MutableState<Any?>, private val playingState: MutableState<Any?>, private val loadingState: MutableState<Any?>, private val retryState: MutableState<Any?>, private val onError: () -> Unit, private val vlc: LibVLC, private val visibleState: MutableState<Any?>, private val progressState: MutableState<Any?>) : (DisposableEffectScope) -> androidx.compose.runtime.DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): androidx.compose.runtime.DisposableEffectResult {
        // The effect scope is passed to the listener along with every state holder, so the
        // listener can update them.
        player.setEventListener(PlayerEventListener2(released, player, positionMs, scope, playbackState, streamUrl, streamName, errorState, bufferingState, playingState, loadingState, retryState, onError, vlc, visibleState, progressState))
        // Compose calls this result's dispose when the effect leaves composition or its keys
        // change.
        return VlcDisposable(released, player, playbackState, streamUrl, vlc)
    }
}
