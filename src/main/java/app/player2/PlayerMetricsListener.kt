/*
 * Reports player health through AnalyticsListener callbacks and recovers from bursts of audio
 * timestamp discontinuities. Underruns and dropped frames go to AnalyticsTracker and PlayerLog,
 * while decoder and format changes go to Logcat and PlayerLog, each tagged with the current URL.
 * With stormGuard on, discontinuity errors feed a sliding window. A burst restarts the player,
 * writes the reset time into both clock states and zeroes the caller-shared ptsOffset.
 */
package app.player2

import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioSink
import app.ui3.AnalyticsTracker
import kotlin.jvm.internal.Ref
import java.util.Locale
import player.PlayerLog

class PlayerMetricsListener(
    private val urlState: MutableState<String>,
    private val player: ExoPlayer,
    private val stormGuard: Boolean,
    private val ptsOffset: Ref.LongRef,
    private val resetClock: MutableLongState,
    private val clearClock: MutableLongState
) : AnalyticsListener {
    /**
     * Timestamps of recent discontinuity errors, oldest first; only entries within 5 s of the
     * latest error are kept.
     */
    private val stormTimes = ArrayDeque<Long>()
    /**
     * Starts at 0, so the first burst is never held back by the 60 s cooldown.
     */
    private var lastResetMs = 0L

    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
        if (!stormGuard || audioSinkError !is AudioSink.UnexpectedDiscontinuityException) {
            return
        }

        val now = System.currentTimeMillis()
        // Entries more than 5000 ms old are dropped before the new one is added, so an error
        // exactly 5000 ms earlier still counts.
        while (stormTimes.isNotEmpty() && now - stormTimes.first() > 5000L) {
            stormTimes.removeFirst()
        }
        stormTimes.addLast(now)

        val stormCount = stormTimes.size
        // Errors at 0, 1000, 2000 and 3000 ms give a count of 4 and trigger a reset if the last
        // reset was over 60 s ago. Otherwise the error is only logged with its count, and the
        // window keeps its entries.
        if (stormCount >= 4 && now - lastResetMs > 60000L) {
            stormTimes.clear()
            lastResetMs = now
            resetClock.longValue = now
            clearClock.longValue = now
            ptsOffset.element = 0L
            PlayerLog.log("AUDIO_RESET", "PTS storm (>=4/5s) | ${urlState.value}")
            Log.w("PlayerScreen", "Audio PTS discontinuity storm -> Hard reset AudioTrack")
            // Stop followed by prepare re-prepares the current item and resumes playback; any
            // exception here is swallowed.
            try {
                player.stop()
                player.prepare()
                player.playWhenReady = true
            } catch (e: Exception) {
            }
        } else {
            PlayerLog.log("PTS_JUMP", "soft-handled ($stormCount/4) | ${urlState.value}")
        }
    }

    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
        val positionMs = player.currentPosition
        val message = "bufMs=$bufferSizeMs gapMs=$elapsedSinceLastFeedMs | pos=$positionMs | ${urlState.value}"
        AnalyticsTracker.logError("AUDIO_UNDERRUN | ", message, "PlayerMetrics")
        PlayerLog.log("AUDIO_UNDERRUN", message)
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        val message = "dropped=$droppedFrames in ${elapsedMs}ms | pos=${player.currentPosition} | ${urlState.value}"
        AnalyticsTracker.logError("VIDEO_DROP | ", message, "PlayerMetrics")
        PlayerLog.log("VIDEO_DROP", message)
    }

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        val message = "decoder=$decoderName (${initializationDurationMs}ms) | ${urlState.value}"
        Log.i("PlayerMetrics", "VIDEO_DEC | $message")
        PlayerLog.log("VIDEO_DEC", message)
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        // Locale.US keeps a dot as the decimal separator in the two-decimal frame rate.
        val result = "${format.sampleMimeType} ${format.width}x${format.height} @${String.format(Locale.US, "%.2f", format.frameRate)}fps br=${format.bitrate} | ${urlState.value}"
        Log.i("PlayerMetrics", "VIDEO_FMT | $result")
        PlayerLog.log("VIDEO_FMT", result)
    }
}
