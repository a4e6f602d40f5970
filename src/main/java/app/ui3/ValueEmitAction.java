/*
 * Reads one holder and passes its value to an emitter callback, and the type given to the
 * constructor chooses how the value is read.
 */
package app.ui3;

import app.player2.PlayerPatterns;
import app.player2.VideoPlayerScreenKt;

public final class ValueEmitAction implements c4.a_2 {
    public final c4.d_2 emitter;
    public final Q.c0_2 source;
    public final int mode;

    public ValueEmitAction(c4.d_2 emitter, Q.c0_2 valueState, int type) {
        this.mode = type;
        this.emitter = emitter;
        this.source = valueState;
    }

    @Override
    public final Object invoke() {
        N3.F_2 result = N3.F_2.a;
        c4.d_2 emitIfPresent = this.emitter;
        Q.c0_2 object = this.source;
        switch (this.mode) {
            case 0:
                // Mode 0 forwards the String as it is read, including null.
                emitIfPresent.invoke((String) object.getValue());
                break;
            case 1:
                // Modes 1 and 2 behave the same way: both forward VideoPlayerScreenKt.getPosition
                // of the holder.
                emitIfPresent.invoke(VideoPlayerScreenKt.getPosition(object));
                break;
            case 2:
                emitIfPresent.invoke(VideoPlayerScreenKt.getPosition(object));
                break;
            default:
                l4.m_2 pattern = PlayerPatterns.timeshiftPattern;
                Long value = (Long) object.getValue();
                // The default mode reads a Long and skips the emitter when that value is null.
                if (value != null) {
                    emitIfPresent.invoke(value);
                }
                break;
        }
        return result;
    }
}
