/*
 * Builds a callback that writes one fixed index into an integer state each time it runs.
 */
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
    public final androidx.compose.runtime.MutableIntState state;

    public IndexSetter(int index, androidx.compose.runtime.MutableIntState intState) {
        this.index = index;
        this.state = intState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Repeated calls store the same value, so running this twice has the same effect as
        // running it once.
        this.state.setIntValue(this.index);
        return Unit.INSTANCE;
    }
}
