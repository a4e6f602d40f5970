/*
 * Key handler for the home screen that either swallows a key, starts a reset coroutine, or lets
 * the event pass, and returns true when it took the event. The two kinds run the same checks and
 * differ only in the task they launch. kind 0 starts ScrollResetTask and any other value starts
 * FocusResetTask, each built with home and state and launched in scope.
 */
package app.ui.home2;

import android.view.KeyEvent;

public final class KeyEventHandler implements c4.d_2 {
    public final int kind;
    public final boolean consumeKey;
    public final boolean blocked;
    public final boolean disabled;
    public final o4.B_2 scope;
    public final A.H_2 home;
    public final h0.o_2 state;

    public KeyEventHandler(boolean consumeKey, boolean blocked, boolean disabled, o4.B_2 scope, A.H_2 home,
            h0.o_2 state, int kind) {
        this.kind = kind;
        this.consumeKey = consumeKey;
        this.blocked = blocked;
        this.disabled = disabled;
        this.scope = scope;
        this.home = home;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    KeyEvent event = ((t0.b_2) o).a;
                    boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(event, "event", event, 2);
                    boolean handled = false;
                    // Nothing happens unless the first check on the event returns true; otherwise
                    // the handler returns false.
                    if (isKeyDown) {
                        // A key equal to t0.a_2.f with consumeKey set is taken without any action.
                        // With consumeKey clear, that key falls through to the next test like any
                        // other key.
                        if (!t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.f) || !this.consumeKey) {
                            if (t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.c) && !this.blocked && !this.disabled) {
                                ScrollResetTask task = new ScrollResetTask(this.home, this.state, null);
                                // The task is launched and not awaited, so handled becomes true
                                // before the reset has run.
                                o4.D_2.A(this.scope, null, null, task, 3);
                                handled = true;
                            }
                        } else {
                            handled = true;
                        }
                    }
                    return handled;
                }
            default:
                {
                    KeyEvent event = ((t0.b_2) o).a;
                    boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(event, "event", event, 2);
                    boolean handled = false;
                    if (isKeyDown) {
                        if (!t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.f) || !this.consumeKey) {
                            if (t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.c) && !this.blocked && !this.disabled) {
                                FocusResetTask task = new FocusResetTask(this.home, this.state, null);
                                o4.D_2.A(this.scope, null, null, task, 3);
                                handled = true;
                            }
                        } else {
                            handled = true;
                        }
                    }
                    return handled;
                }
        }
    }
}
