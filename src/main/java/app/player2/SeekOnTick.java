/*
 * Callback that takes a requested position and seeks the ExoPlayer there, resetting related seek
 * state and updating the target and label. positionState is stamped with the current time on every
 * call, but the seek happens only when the duration is positive.
 */
package app.player2;

import androidx.media3.exoplayer.ExoPlayer;

public final class SeekOnTick implements c4.d_2 {
    public final ExoPlayer player;
    public final Q.h0_2 positionState;
    public final Q.h0_2 durationState;
    public final Q.a0_2 seekSetter;
    public final Q.c0_2 jobRef;
    public final Q.c0_2 sheetState;
    public final Q.h0_2 lastSeek;
    public final Q.h0_2 seekTimeout;
    public final Q.h0_2 seekTarget;
    public final Q.c0_2 seekLabel;

    public SeekOnTick(ExoPlayer player, Q.h0_2 positionState, Q.h0_2 durationState, Q.a0_2 seekSetter, Q.c0_2 jobRef, Q.c0_2 sheetState, Q.h0_2 lastSeek, Q.h0_2 seekTimeout, Q.h0_2 seekTarget, Q.c0_2 seekLabel) {
        this.player = player;
        this.positionState = positionState;
        this.durationState = durationState;
        this.seekSetter = seekSetter;
        this.jobRef = jobRef;
        this.sheetState = sheetState;
        this.lastSeek = lastSeek;
        this.seekTimeout = seekTimeout;
        this.seekTarget = seekTarget;
        this.seekLabel = seekLabel;
    }

    @Override
    public final Object invoke(Object value) {
        long requested = (Long) value;
        long millis = System.currentTimeMillis();
        MediaHelpers.setPosition(this.positionState, millis);
        Q.h0_2 duration = this.durationState;
        // With a duration of zero or less, only positionState changes and the request is dropped.
        if (duration.g() > 0L) {
            ((Q.g0_2) this.seekSetter).h(0);
            // Calls a(null) on the job held in jobRef, if there is one.
            o4.h0_2 job = (o4.h0_2) this.jobRef.getValue();
            if (job != null) {
                job.a(null);
            }
            this.sheetState.setValue(null);
            this.lastSeek.h(0L);
            // target comes from requested and the current duration through a.a_2.x.
            long target = a.a_2.x(requested, 0L, duration.g());
            // seekTimeout is an absolute deadline 1200 ms after now.
            long timeout = System.currentTimeMillis() + 1200L;
            this.seekTimeout.h(timeout);
            ExoPlayer exoPlayer = this.player;
            // An idle player has to be prepared before it can seek
            if (exoPlayer.getPlaybackState() == 1) {
                exoPlayer.prepare();
            }
            // The seek uses the computed target, not the raw request, and the same target feeds
            // seekTarget and the label.
            exoPlayer.seekTo(target);
            MediaHelpers.setTimestamp(this.seekTarget, target);
            String label = S4.p_2.l("⏩  ", MediaHelpers.formatTimecode(target), "  /  ", MediaHelpers.formatTimecode(duration.g()));
            this.seekLabel.setValue(label);
        }
        return N3.F_2.a;
    }
}
