/*
 * Writes a fixed string, captured when the action is built, into a state holder each time it is
 * invoked. All nine branches of the kind switch perform the same write, so any kind value gives
 * the same result.
 */
package app.events;

import androidx.compose.runtime.MutableState;

public final class SetStringAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState state;
    public final String value;

    public SetStringAction(String value, MutableState state, int kind) {
        this.kind = kind;
        // The string goes to setValue unchanged, null included, and repeated invocations write the
        // same value again.
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            case 2:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            case 3:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            case 6:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(this.value);
                return kotlin.Unit.INSTANCE;
        }
    }
}
