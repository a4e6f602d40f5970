package app.player2

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.MutableState
import app.dvr.DvrManager
import kotlinx.coroutines.delay
import stream.StreamClient

/**
 * Stops the player and starts a recording of the stream, which then becomes the played source.
 *
 * @param statusState State that receives the recording uri.
 * @param warningState Warning text shown by the screen.
 */
class PrepareRecordingCoroutine(
    private val context: Context,
    private val streamKey: String,
    private val outputPath: String,
    private val player: ExoPlayer,
    private val statusState: MutableState<String?>,
    private val warningState: MutableState<String?>,
) {
    suspend fun invokeSuspend() {
        // Errors while stopping are ignored, so the recording is attempted anyway.
        val savedItems = (0 until player.mediaItemCount).map { player.getMediaItemAt(it) }
        try {
            player.stop()
            player.clearMediaItems()
            StreamClient.getInstance().connection.stop()
        } catch (e: Throwable) {}
        // There is a 150 ms pause between the stop calls and the start of the recording.
        delay(150L)
        val dvrId = DvrManager.startRecording(context, streamKey, outputPath)
        // A null id means no recording was started. The warning names low disk space, the player
        // is prepared and set to play again, and the method returns.
        if (dvrId == null) {
            val DISK_ERROR_MSG = "⚠️ Espace disque insuffisant (< 1 Go)"
            warningState.value = DISK_ERROR_MSG
            player.setMediaItems(savedItems)
            player.prepare()
            player.setPlayWhenReady(true)
            return
        }
        // The uri is read 500 ms after the start. If it is null or blank, statusState and
        // warningState keep their previous values.
        delay(500L)
        val uri = DvrManager.getActiveRecordingUri()
        if (uri != null && !uri.isBlank()) {
            statusState.value = uri
            warningState.value = "🔴 Enregistrement 1-connexion démarré (Chase-Play actif)"
        }
    }
}
