/*
 * Writes a fixed value into one MutableState, chosen by kind. Kinds 0 and 1 write null, kind 2
 * writes TRUE, and kind 3 or any other value writes FALSE.
 */
package app.series;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetValueAction implements Function0 {
    public final int kind;
    /**
     * Untyped because, depending on kind, it receives either null or a Boolean, and it must accept
     * that value.
     */
    public final MutableState state;

    public ResetValueAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
