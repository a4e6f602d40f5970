/*
 * One-argument callback that writes a float state held as Q.f0_2. Kind 1 stores its Float
 * argument. Kind 0, kind 2 and any other kind cast the argument to i0.c_2, ignore it and reset the
 * state to 0. Passing a Float to a resetting kind throws ClassCastException.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderChangeAction implements Function1 {

    public final int kind;

    public final Q.Z_2 floatState;


    public SliderChangeAction(final Q.Z_2 floatState, int kind) {
        this.kind = kind;

        this.floatState = floatState;
    }



    @Override
    public Object invoke(Object p1) {
        int kind = this.kind;
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                i0.c_2 it = (i0.c_2) p1;
                ((Q.f0_2) floatState).h(0.0F);
                break;
            }
            case 1: {
                float value = ((Float) p1).floatValue();
                Q.f0_2 state = (Q.f0_2) floatState;
                state.h(value);
                break;
            }
            case 2:
            default: {
                i0.c_2 it = (i0.c_2) p1;
                ((Q.f0_2) floatState).h(0.0F);
                break;
            }
        }

        return result;
    }



}
