/*
 * Coroutine body that moves the ExoPlayer to its default position and sets it to play when ready.
 */
package app.player2;

import androidx.media3.exoplayer.ExoPlayer;

public final class SeekToStartJob extends T3.i_2 implements c4.f_2 {
    public final ExoPlayer player;

    public SeekToStartJob(ExoPlayer player, R3.d_2 continuation) {
        super(2, continuation);
        this.player = player;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new SeekToStartJob(player, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SeekToStartJob seekToStartJob = (SeekToStartJob) create((o4.B_2) scope, (R3.d_2) continuation);
        N3.F_2 unit = N3.F_2.a;
        // The body runs synchronously; invoke always returns the unit value.
        seekToStartJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ExoPlayer exoPlayer = this.player;
        t0.c_2.L(result);
        // Any Exception from either call is caught and ignored, so the job completes normally; if
        // seekToDefaultPosition throws, setPlayWhenReady is not reached.
        try {
            exoPlayer.seekToDefaultPosition();
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception ignored) {
        }
        return N3.F_2.a;
    }
}
