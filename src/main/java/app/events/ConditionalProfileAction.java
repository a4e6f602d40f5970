/*
 * Guards an action behind two states. The action runs when the enabled flag is true or the profile
 * list is empty; otherwise the dialog state is switched on through ComposeUiKt.setToggle. Both
 * branches of kind give the same behaviour.
 */
package app.events;

import androidx.compose.runtime.MutableState;

import app.ui.ComposeUiKt;

import java.util.List;

public final class ConditionalProfileAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
    public final MutableState dialogState;
    public final MutableState enabledState;
    public final MutableState profilesState;

    public ConditionalProfileAction(kotlin.jvm.functions.Function0 action, MutableState enabledState, MutableState profilesState, MutableState dialogState, int kind) {
        this.kind = kind;
        this.action = action;
        this.enabledState = enabledState;
        this.profilesState = profilesState;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 1) {
            // Example: enabled false with two profiles in the list opens the dialog instead, while
            // enabled false with an empty list runs the action. The casts expect a Boolean and a
            // List, and unboxing a null enabled value throws NullPointerException.
            if ((Boolean) this.enabledState.getValue() || ((List) this.profilesState.getValue()).isEmpty()) {
                this.action.invoke();
            } else {
                ComposeUiKt.setToggle(this.dialogState, true);
            }
        } else if ((Boolean) this.enabledState.getValue() || ((List) this.profilesState.getValue()).isEmpty()) {
            this.action.invoke();
        } else {
            ComposeUiKt.setToggle(this.dialogState, true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
