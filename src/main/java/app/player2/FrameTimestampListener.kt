/*
 * Records the wall-clock time of each video frame about to be rendered in a shared LongRef, so
 * other code holding that ref can tell how recent the last frame is.
 */
package app.player2

import androidx.media3.common.Format
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import kotlin.jvm.internal.Ref

class FrameTimestampListener(
    private val lastFrameTime: Ref.LongRef
) : VideoFrameMetadataListener {
    override fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long, releaseTimeNs: Long,
        format: Format,
        mediaFormat: android.media.MediaFormat?
    ) {
        // This is wall-clock milliseconds, not the frame's presentation or release time, both of
        // which are ignored.
        lastFrameTime.element = System.currentTimeMillis()
    }
}
