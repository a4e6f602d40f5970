/*
 * Builds a callback that replaces a Set held in state with the result of combining it with the
 * captured items. Variants 0 and 2 use O3.I_2.g0, while 1 and any other value use O3.I_2.f0.
 */
package app.ui3;

import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Mutable collection updater.
 *
 * Combines a set held in state with the captured items.
 */
public final class SetUpdater implements Function0 {
    public final int variant;
    public final Set items;
    public final Q.c0_2 state;

    public SetUpdater(Set set, Q.c0_2 mutableState, int i) {
        this.variant = i;
        this.items = set;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Q.c0_2 mutableState = this.state;
                // The new set is computed from the state value at call time and then stored whole,
                // rather than changing the held set in place.
                mutableState.setValue(O3.I_2.g0((Set) mutableState.getValue(), (Iterable) this.items));
                return Unit.INSTANCE;
            case 1:
                Q.c0_2 mutableState2 = this.state;
                mutableState2.setValue(O3.I_2.f0((Set) mutableState2.getValue(), (Iterable) this.items));
                return Unit.INSTANCE;
            case 2:
                Q.c0_2 mutableState3 = this.state;
                mutableState3.setValue(O3.I_2.g0((Set) mutableState3.getValue(), (Iterable) this.items));
                return Unit.INSTANCE;
            default:
                Q.c0_2 mutableState4 = this.state;
                mutableState4.setValue(O3.I_2.f0((Set) mutableState4.getValue(), (Iterable) this.items));
                return Unit.INSTANCE;
        }
    }
}
