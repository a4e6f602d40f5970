/*
 * Key handler that unwraps an Android KeyEvent from the t0.b_2 argument. It checks the event with
 * org.bouncycastle.jcajce.provider.digest.a_2.C, then tests two key codes in a fixed order. It
 * returns Boolean true only when one of the enabled branches ran.
 */
package app.player;

import android.view.KeyEvent;

import app.replay.ReplayUiUtils;
import kotlin.jvm.functions.Function1;

public final class KeyEventHandler2 implements Function1 {
    public final h0.o_2 onEnter;
    /**
     * Zero enables the enter branch; any other value disables it. menuEnabled follows the same
     * rule.
     */
    public final int enterEnabled;
    public final h0.o_2 onMenu;
    public final int menuEnabled;

    public KeyEventHandler2(int enterEnabled, int menuEnabled, h0.o_2 onEnter, h0.o_2 onMenu) {
        this.enterEnabled = enterEnabled;
        this.menuEnabled = menuEnabled;
        this.onEnter = onEnter;
        this.onMenu = onMenu;
    }

    @Override
    public final Object invoke(Object event) {
        KeyEvent keyEvent = ((t0.b_2) event).a;
        boolean matches = org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2);
        boolean handled = false;
        if (matches) {
            // The enter branch is tested first, so when both could apply only onEnter is called.
            if (this.enterEnabled == 0 && t0.a_2.a(ReplayUiUtils.keyOf(keyEvent.getKeyCode()), t0.a_2.c)) {
                h0.o_2 focusRequester = this.onEnter;
                try {
                    focusRequester.b();
                } catch (Throwable error) {
                    // A Throwable from b() is passed to t0.c_2.t, and the event is still reported
                    // as handled.
                    t0.c_2.t(error);
                }
                handled = true;
            } else if (this.menuEnabled == 0 && t0.a_2.a(ReplayUiUtils.keyOf(keyEvent.getKeyCode()), t0.a_2.e)) {
                h0.o_2 focusRequester = this.onMenu;
                try {
                    focusRequester.b();
                } catch (Throwable error) {
                    t0.c_2.t(error);
                }
                handled = true;
            }
        }
        return Boolean.valueOf(handled);
    }
}
