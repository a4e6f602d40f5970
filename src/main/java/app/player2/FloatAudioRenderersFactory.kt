/*
 * Combines two changes to NextRenderersFactory. Every audio sink it builds routes through a new
 * AudioProcessorImpl, and audio renderers always use extension-preferred mode. Unlike
 * ExtensionRenderersFactory, it keeps the caller's decoder-fallback flag and leaves video renderer
 * building to the parent class.
 */
package app.player2

import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory
import player.AudioProcessorImpl

class FloatAudioRenderersFactory(context: android.content.Context) :
    NextRenderersFactory(context) {

    override fun buildAudioSink(
        context: android.content.Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): androidx.media3.exoplayer.audio.AudioSink {
        // The float-output and playback-params flags come from the caller unchanged; only the
        // processor chain is replaced.
        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            .setAudioProcessors(arrayOf(AudioProcessorImpl()))
            .build()
    }

    /**
     * Only extensionRendererMode is overridden; in PREFER mode, Media3 places the extension audio
     * renderer before the MediaCodec one, while enableDecoderFallback keeps the caller's value.
     */
    override fun buildAudioRenderers(
        context: android.content.Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: androidx.media3.exoplayer.audio.AudioSink,
        eventHandler: android.os.Handler,
        eventListener: androidx.media3.exoplayer.audio.AudioRendererEventListener,
        out: ArrayList<androidx.media3.exoplayer.Renderer>
    ) {
        // On privilégie le mode extension (Nextlib/FFmpeg) pour les pistes audio
        super.buildAudioRenderers(
            context,
            EXTENSION_RENDERER_MODE_PREFER,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }
}
