/*
 * Holds the arguments of a VideoPlayerScreenKt.playerScreen call and replays it when invoked with
 * a composer and an int, reading the int without using it. flags are forwarded with bit 1 set
 * through Q.d_2.updateChangedFlags, the same way ArgForwarder does for its targets.
 */
package app.player2;

import N3.Unit;
import Q.Composer;
import c4.Function0;
import c4.Function2;
import app.playlist.PlaylistRepository;

/** Relance de composition de playerScreen. */
public final class TwoArgAction implements Function2 {
    public final String name;
    public final String label;
    public final long time;
    public final PlaylistRepository tracker;
    public final Function0 action;
    public final c4.d_2 callback;
    public final int flags;

    public TwoArgAction(String name, String label, long time, PlaylistRepository tracker, Function0 action, c4.d_2 callback, int flags) {
        this.name = name;
        this.label = label;
        this.time = time;
        this.tracker = tracker;
        this.action = action;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        VideoPlayerScreenKt.playerScreen(name, label, time, tracker, action, callback, composer, Q.d_2.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
