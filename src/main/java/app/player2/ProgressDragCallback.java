/*
 * Drag handler for a progress bar that turns the pointer position into a seek target. It stores
 * the target with a timestamp, builds a position-over-duration label, and records when the drag
 * happened.
 */
package app.player2;

public final class ProgressDragCallback implements c4.f_2 {
    public final Q.a0_2 episode;
    public final Q.h0_2 durationState;
    public final Q.c0_2 seekPosition;
    public final Q.h0_2 seekTimestamp;
    public final Q.c0_2 seekLabel;
    public final Q.h0_2 lastDrag;

    public ProgressDragCallback(Q.a0_2 episode, Q.h0_2 durationState, Q.c0_2 seekPosition, Q.h0_2 seekTimestamp, Q.c0_2 seekLabel, Q.h0_2 lastDrag) {
        this.episode = episode;
        this.durationState = durationState;
        this.seekPosition = seekPosition;
        this.seekTimestamp = seekTimestamp;
        this.seekLabel = seekLabel;
        this.lastDrag = lastDrag;
    }

    @Override
    public final Object invoke(Object change, Object dragAmount) {
        v0.r_2 dragEvent = (v0.r_2) change;
        // Pointer offset relative to the bar size, clamped to [0, 1]
        float fraction = a.a_2.v(i0.c_2.d(dragEvent.c) / ((Q.g0_2) this.episode).g(), 0.0f, 1.0f);
        Q.h0_2 duration = this.durationState;
        // Example: a fraction of 0.25 with a duration of 1200000 gives 300000; a zero duration
        // always gives 0.
        long position = (long) (fraction * duration.g());
        this.seekPosition.setValue(Long.valueOf(position));
        MediaHelpers.setTimestamp(this.seekTimestamp, position);
        // The label pairs the target with the full duration, both formatted by
        // MediaHelpers.formatTimecode.
        String label = S4.p_2.l("⏩  ", MediaHelpers.formatTimecode(position), "  /  ", MediaHelpers.formatTimecode(duration.g()));
        this.seekLabel.setValue(label);
        long millis = System.currentTimeMillis();
        // lastDrag gets the wall-clock time of this event, written after the seek state.
        MediaHelpers.setPosition(this.lastDrag, millis);
        return N3.F_2.a;
    }
}
