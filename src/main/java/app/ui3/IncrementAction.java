/*
 * A two-argument callback that adds the Float in its second argument to a float state, held as
 * Q.f0_2. Both kinds run identical code, so kind does not change the result. The first argument is
 * only cast to v0.r_2 and is otherwise unused, and a different type throws ClassCastException.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IncrementAction implements Function2 {

    public final int kind;
    public final Q.Z_2 state;


    public IncrementAction(final Q.Z_2 state, int kind) {
        this.kind = kind;

        this.state = state;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        v0.r_2 dE = (v0.r_2) p1;
        float delta = ((Float) p2).floatValue();
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                Q.f0_2 fState = (Q.f0_2) state;
                fState.h(fState.g() + delta);
                break;
            }
            case 1:
            default: {
                Q.f0_2 fState = (Q.f0_2) state;
                fState.h(fState.g() + delta);
                break;
            }
        }

        return result;
    }



}
