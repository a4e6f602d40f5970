/*
 * Builds media3 renderers that favour extension audio decoders and send all audio through one
 * custom processor; the parent factory calls both overrides when it creates a player's renderers.
 */
package app.player

import android.content.Context
import android.os.Handler
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory
import player.AudioProcessorImpl

class CustomRenderersFactory(context: Context) : NextRenderersFactory(context) {
    /**
     * The incoming extensionRendererMode is discarded and replaced by 2; every other argument,
     * including out, is forwarded, so the parent still fills the list.
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        // Always prefer the extension audio decoders
        super.buildAudioRenderers(
            context,
            2,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }

    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): AudioSink {
        // The caller's float-output and playback-params flags are kept, and each new sink gets a
        // fresh AudioProcessorImpl as its only processor.
        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            .setAudioProcessors(arrayOf<AudioProcessor>(AudioProcessorImpl()))
            .build()
    }
}
