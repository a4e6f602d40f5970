package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Index assignment.
 *
 * Stores a fixed index in an integer state.
 */
public final class IndexSetter implements Function0 {
    public final int index;
    public final Q.a0_2 state;

    /**
     * The state must be a Q.g0_2; invoke casts it and throws ClassCastException otherwise.
     */
    public IndexSetter(int i, Q.a0_2 intState) {
        this.index = i;
        this.state = intState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ((Q.g0_2) this.state).h(this.index);
        return Unit.INSTANCE;
    }
}
