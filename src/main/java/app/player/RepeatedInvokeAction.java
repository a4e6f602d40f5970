/*
 * Wraps a Function0 and, when invoked, calls it exactly once and returns Unit. Every mode value,
 * including those outside 0 to 4, reaches the same single call.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RepeatedInvokeAction implements Function0 {
    /**
     * Any int is accepted; values other than 0 to 4 fall to the default case.
     */
    public final int mode;
    public final Function0 action;

    public RepeatedInvokeAction(Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // The wrapped action's own return value is dropped, and Unit is returned in its
                // place.
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            default: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
