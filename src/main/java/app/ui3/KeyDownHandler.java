/*
 * Handles a key event for one item in a row and returns whether the event was consumed. Only
 * events that pass the guard call are considered. At position 0, t0.a_2.e runs onFirstPosition;
 * t0.a_2.c either runs the action or moves focus; and t0.a_2.d runs the optional secondary action.
 * The action path and the d key set the action flag before their callback, while the focus path
 * sets the focus flag instead.
 */
package app.ui3;

import android.view.KeyEvent;
import app.replay.ReplayUiUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Item key handler.
 *
 * On key down either runs the item's action, moves focus to the item's
 * focus target, or runs one of the optional callbacks.
 */
public final class KeyDownHandler implements Function1 {
    public final int position;
    public final Function0 onFirstPosition;
    /**
     * The c key runs the action instead of moving focus only when this is true and the action is
     * non-null.
     */
    public final boolean actionEnabled;
    public final Function0 action;
    public final Function0 secondaryAction;
    public final Q.c0_2 actionFlag;
    public final Q.c0_2 focusFlag;
    public final h0.o_2 focusTarget;

    public KeyDownHandler(int i, Function0 function0, boolean z, Function0 function02, A.c_2 scope, Function0 function03, Q.c0_2 mutableState, Q.c0_2 mutableState2, h0.o_2 focusTarget) {
        this.position = i;
        this.onFirstPosition = function0;
        this.actionEnabled = z;
        this.action = function02;
        this.secondaryAction = function03;
        this.actionFlag = mutableState;
        this.focusFlag = mutableState2;
        this.focusTarget = focusTarget;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        KeyEvent keyEvent = ((t0.b_2) obj).a;
        boolean keyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2);
        boolean handled = false;
        if (keyDown) {
            // The e key is consumed only at position 0; at any other position the event falls
            // through to the c and d tests.
            if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.e) && this.position == 0) {
                this.onFirstPosition.invoke();
                handled = true;
            } else {
                boolean matches = t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.c);
                Q.c0_2 mutableState = this.actionFlag;
                if (matches) {
                    Function0 function0;
                    if (this.actionEnabled && (function0 = this.action) != null) {
                        // The flag is set before the action runs, so the action already sees it as
                        // true.
                        MovieRowKt.setFlagStateAlt(mutableState, true);
                        function0.invoke();
                    } else {
                        MovieRowKt.setFlagState(this.focusFlag, true);
                        h0.o_2 target = this.focusTarget;
                        try {
                            // Any throwable from the focus request goes to t0.c_2.t, and the event
                            // still counts as handled.
                            target.b();
                        } catch (Throwable th) {
                            t0.c_2.t(th);
                        }
                    }
                    handled = true;
                } else if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.d)) {
                    // The d key is consumed even when no secondary action was given.
                    MovieRowKt.setFlagStateAlt(mutableState, true);
                    Function0 function02 = this.secondaryAction;
                    if (function02 != null) {
                        function02.invoke();
                    }
                    handled = true;
                }
            }
        }
        return Boolean.valueOf(handled);
    }
}
