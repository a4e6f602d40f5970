/*
 * Stores the arguments of a composable call and replays it when invoked with a composer and an
 * int. The kind field chooses the target: VideoPlayerScreenKt.textButton for 0,
 * MediaHelpers.ShowListDialog for anything else. The second argument is read but not used. The
 * stored flags are passed on with bit 1 set through Q.d_2.updateChangedFlags, and extraFlags go
 * through unchanged.
 */
package app.player2;

import java.util.List;

import N3.Function;
import N3.Unit;
import Q.Composer;
import c4.Function0;
import c4.Function2;

/** Relance de composition : 0 = textButton, sinon ShowListDialog. */
public final class ArgForwarder implements Function2 {
    /** 0 = textButton, sinon ShowListDialog. */
    public final int kind;
    public final String name;
    /**
     * Cast according to kind: to c0.o_2 for kind 0, to a List otherwise.
     */
    public final Object payload;
    public final boolean flag; // enabled
    public final Function0 callback;
    /**
     * Cast to Function2 for kind 0 and to Function0 otherwise, so a target that does not match
     * kind fails with ClassCastException at invoke.
     */
    public final Function target;
    public final int flags;
    public final int extraFlags;

    public ArgForwarder(String name, Object payload, boolean flag, Function0 callback, Function target, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
        this.flag = flag;
        this.callback = callback;
        this.target = target;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0 -> {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                VideoPlayerScreenKt.textButton(name, (c0.o_2) payload, flag, callback, (Function2) target, composer, Q.d_2.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                MediaHelpers.ShowListDialog(name, (List) payload, flag, callback, (Function0) target, composer2, Q.d_2.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
