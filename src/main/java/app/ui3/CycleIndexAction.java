package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Cyclic index transition.
 *
 * Advances an integer state through the values 0, 1 and 2.
 */
public final class CycleIndexAction implements Function0 {
    public final int variant;
    public final Q.a0_2 state;

    public CycleIndexAction(int i, Q.a0_2 intState) {
        this.variant = i;
        this.state = intState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both variants perform the same step.
        switch (this.variant) {
            case 0:
                Q.g0_2 intState = (Q.g0_2) this.state;
                // The modulo keeps non-negative values within 0 to 2, so 2 becomes 0. A negative
                // value stays negative: -2 becomes -1.
                intState.h((intState.g() + 1) % 3);
                return Unit.INSTANCE;
            default:
                Q.g0_2 intState2 = (Q.g0_2) this.state;
                intState2.h((intState2.g() + 1) % 3);
                return Unit.INSTANCE;
        }
    }
}
