/*
 * Action that seeks a libVLC MediaPlayer by a fixed offset chosen by seekKind, leaving the seek
 * and state updates to VideoPlayerScreenKt.seekBy.
 */
package app.player2;

import org.videolan.libvlc.MediaPlayer;

public final class VlcSeekAction implements c4.a_2 {
    public final int seekKind;
    public final Q.c0_2 durationState;
    public final Q.c0_2 positionState;
    public final MediaPlayer player;
    public final Q.c0_2 seekState;
    public final Q.c0_2 labelState;

    public VlcSeekAction(Q.c0_2 durationState, Q.c0_2 positionState, MediaPlayer player, Q.c0_2 seekState, Q.c0_2 labelState, int seekKind) {
        // seekKind picks the offset in invoke and is fixed for the life of the instance.
        this.seekKind = seekKind;
        this.durationState = durationState;
        this.positionState = positionState;
        this.player = player;
        this.seekState = seekState;
        this.labelState = labelState;
    }

    @Override
    public final Object invoke() {
        // seekKind 0 moves forward 85000 ms, 1 moves back 10000 ms, and any other value moves
        // forward 10000 ms; each case passes the same state holders.
        switch (this.seekKind) {
            case 0:
                VideoPlayerScreenKt.seekBy(this.durationState, this.positionState, this.player, this.seekState, this.labelState, 85000L);
                return N3.F_2.a;
            case 1:
                VideoPlayerScreenKt.seekBy(this.durationState, this.positionState, this.player, this.seekState, this.labelState, -10000L);
                return N3.F_2.a;
            default:
                VideoPlayerScreenKt.seekBy(this.durationState, this.positionState, this.player, this.seekState, this.labelState, 10000L);
                return N3.F_2.a;
        }
    }
}
