/*
 * Builds ExoPlayer renderers from NextRenderersFactory, with the audio and video paths set up
 * separately. Both builders ignore the extensionRendererMode and enableDecoderFallback values they
 * receive and always pass fallback as true. As a result, the factory-wide extension setting cannot
 * change either path.
 */
package app.player2

import android.os.Handler
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory

/**
 * Audio prefers extension decoders. Video keeps extension decoders off and uses videoCodecSelector
 * instead of the selector it is handed.
 */
class ExtensionRenderersFactory(
    context: android.content.Context,
    private val videoCodecSelector: MediaCodecSelector,
) : NextRenderersFactory(context) {

    /**
     * The audio selector passes through unchanged; in PREFER mode, Media3 adds the extension audio
     * renderer to out ahead of the MediaCodec one, so it is tried first.
     */
    override fun buildAudioRenderers(
        context: android.content.Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>,
    ) {
        // On privilégie nextlib (index 2) pour les pistes AUDIO dans tous les cas
        super.buildAudioRenderers(
            context,
            EXTENSION_RENDERER_MODE_PREFER,
            mediaCodecSelector,
            true,
            audioSink,
            eventHandler,
            eventListener,
            out,
        )
    }

    override fun buildVideoRenderers(
        context: android.content.Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>,
    ) {
        // With EXTENSION_RENDERER_MODE_OFF only the MediaCodec video renderer is added, so the
        // decoder choice rests entirely on videoCodecSelector; fallback set to true lets
        // MediaCodec move to the next decoder that selector lists if one fails to initialise.
        super.buildVideoRenderers(
            context,
            EXTENSION_RENDERER_MODE_OFF,
            videoCodecSelector,
            true,
            eventHandler,
            eventListener,
            allowedVideoJoiningTimeMs,
            out,
        )
    }
}
