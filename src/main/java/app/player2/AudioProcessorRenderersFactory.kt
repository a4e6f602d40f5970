/*
 * Builds an audio sink for NextRenderersFactory that runs all output through a new
 * AudioProcessorImpl, passing the float-output and playback-params flags through unchanged.
 */
package app.player2

import androidx.media3.exoplayer.audio.DefaultAudioSink
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory
import player.AudioProcessorImpl

class AudioProcessorRenderersFactory(context: android.content.Context) : NextRenderersFactory(context) {
    override fun buildAudioSink(context: android.content.Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): androidx.media3.exoplayer.audio.AudioSink {
        // A fresh AudioProcessorImpl is made on every call, so sinks built by separate calls never
        // share processor state.
        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            .setAudioProcessors(arrayOf(AudioProcessorImpl()))
            .build()
    }
}
