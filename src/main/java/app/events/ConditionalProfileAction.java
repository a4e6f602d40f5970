package app.events;

import Q.c0_2;

import app.ui.ComposeUiKt;

import java.util.List;

/**
 * Runs the action when enabledState is true or the profile list is empty, otherwise opens the
 * dialog. Both kinds behave the same.
 */
public final class ConditionalProfileAction implements c4.a_2 {
    public final int kind;
    public final c4.a_2 action;
    public final c0_2 dialogState;
    public final c0_2 enabledState;
    public final c0_2 profilesState;

    public ConditionalProfileAction(c4.a_2 function0, c0_2 mutableState, c0_2 mutableState2, c0_2 mutableState3, int i) {
        this.kind = i;
        this.action = function0;
        this.enabledState = mutableState;
        this.profilesState = mutableState2;
        this.dialogState = mutableState3;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 1) {
            // enabledState must hold a non-null Boolean and profilesState a non-null List.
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
        return N3.F_2.a;
    }
}
