/*
 * Pairs an action with one state, and kind chooses how they interact. Kind 0 sets the state to
 * null and kind 2 sets it to true, each before running the action. Kind 1 runs the action only
 * while the state is null, and kind 3 only while it is false. Kind 4 and the default clear a set
 * state instead of running and run only when it was already clear.
 */
package app.events;

import androidx.compose.runtime.MutableState;

public final class ProfileSelectionAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
    public final MutableState state;

    public ProfileSelectionAction(kotlin.jvm.functions.Function0 action, MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState obj;
        switch (this.kind) {
            case 0:
                obj = this.state;
                // The state is written before the action runs, so the action sees the cleared
                // value.
                obj.setValue(null);
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 1:
                if (this.state.getValue() == null) {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.TRUE);
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 3:
                if (!(Boolean) this.state.getValue()) {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                obj = this.state;
                // Example: a true state becomes false and the action is skipped; a second
                // invocation finds false and runs the action.
                if ((Boolean) obj.getValue()) {
                    obj.setValue(Boolean.FALSE);
                } else {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            default:
                obj = this.state;
                if (obj.getValue() != null) {
                    obj.setValue(null);
                } else {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
