/*
 * Builds a callback that moves an integer state one step around the cycle 0, 1, 2, taking the same
 * step whatever the variant.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Cyclic index transition.
 *
 * Advances an integer state through the values 0, 1 and 2.
 */
public final class CycleIndexAction implements Function0 {
    /**
     * This value selects the switch branch, but every value, including ones other than 0, takes
     * the same step.
     */
    public final int variant;
    public final androidx.compose.runtime.MutableIntState state;

    public CycleIndexAction(int variant, androidx.compose.runtime.MutableIntState intState) {
        this.variant = variant;
        this.state = intState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                androidx.compose.runtime.MutableIntState intState = this.state;
                // Example: 0 becomes 1 and 2 wraps to 0, and an out-of-range 5 also becomes 0.
                // Java's remainder keeps the sign, so -2 becomes -1.
                intState.setIntValue((intState.getIntValue() + 1) % 3);
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.MutableIntState intState2 = this.state;
                intState2.setIntValue((intState2.getIntValue() + 1) % 3);
                return Unit.INSTANCE;
        }
    }
}
