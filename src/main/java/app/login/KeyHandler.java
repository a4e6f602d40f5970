/*
 * Key listener that takes a KeyEventWrapper and returns a Boolean saying whether it acted on the
 * key. It first passes the unwrapped event to a_2.C and stops there if that returns false. If the
 * key matches KeyCodes.enterKey, it hides the soft keyboard of the stored view through VodUiUtils
 * and moves focus to the enter target. If it matches KeyCodes.exitKey, it does the same but
 * focuses the exit target. The three id branches are identical, so id never changes the outcome.
 */
package app.login;

import app.platform.BackCallback;

import android.view.KeyEvent;
import android.view.View;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function1;

import app.movies.VodUiUtils;

import app.replay.ReplayUiUtils;

import app.input.KeyCodes;

import app.input.KeyEventWrapper;

public final class KeyHandler implements Function1 {
    public final int id;
    public final View view;
    public final BackCallback backCallback;
    public final FocusRequester enterFocusRequester;
    public final FocusRequester exitFocusRequester;

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        // Cases 0 and 1 and the default run the same steps. A new id therefore needs no new case
        // unless its behaviour should differ.
        switch (this.id) {
            case 0:
                KeyEvent keyEvent = ((KeyEventWrapper) obj).event;
                // The event, the literal "event" and the value 2 go to a_2.C. When it returns
                // false, that same Boolean is returned and no key code is examined.
                Boolean boolValueOf = Boolean.valueOf(org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2));
                if (!boolValueOf.booleanValue()) {
                    return boolValueOf;
                }
                View view = this.view;
                // The int key code is packed into a long with ReplayUiUtils.packIntToLong before
                // it is compared. Enter is tested first, so a code that matches both enterKey and
                // exitKey takes the enter path.
                if (KeyCodes.matches(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), KeyCodes.enterKey)) {
                    // The keyboard is hidden through the shared BackCallback before focus moves,
                    // so both happen within this one call.
                    VodUiUtils.hideSoftKeyboardWithRetry(view, this.backCallback);
                    this.enterFocusRequester.requestFocus();
                } else if (KeyCodes.matches(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), KeyCodes.exitKey)) {
                    VodUiUtils.hideSoftKeyboardWithRetry(view, this.backCallback);
                    this.exitFocusRequester.requestFocus();
                } else {
                    // Keys other than enter and exit return FALSE with no side effects.
                    return Boolean.FALSE;
                }
                // TRUE is returned only after the keyboard call and the focus request have both
                // run.
                return Boolean.TRUE;
            case 1:
                KeyEvent keyEvent2 = ((KeyEventWrapper) obj).event;
                Boolean boolValueOf2 = Boolean.valueOf(org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent2, "event", keyEvent2, 2));
                if (!boolValueOf2.booleanValue()) {
                    return boolValueOf2;
                }
                View view2 = this.view;
                if (KeyCodes.matches(ReplayUiUtils.packIntToLong(keyEvent2.getKeyCode()), KeyCodes.enterKey)) {
                    VodUiUtils.hideSoftKeyboardWithRetry(view2, this.backCallback);
                    this.enterFocusRequester.requestFocus();
                } else if (KeyCodes.matches(ReplayUiUtils.packIntToLong(keyEvent2.getKeyCode()), KeyCodes.exitKey)) {
                    VodUiUtils.hideSoftKeyboardWithRetry(view2, this.backCallback);
                    this.exitFocusRequester.requestFocus();
                } else {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            default:
                KeyEvent keyEvent3 = ((KeyEventWrapper) obj).event;
                Boolean boolValueOf3 = Boolean.valueOf(org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent3, "event", keyEvent3, 2));
                if (!boolValueOf3.booleanValue()) {
                    return boolValueOf3;
                }
                View view3 = this.view;
                if (KeyCodes.matches(ReplayUiUtils.packIntToLong(keyEvent3.getKeyCode()), KeyCodes.enterKey)) {
                    VodUiUtils.hideSoftKeyboardWithRetry(view3, this.backCallback);
                    this.enterFocusRequester.requestFocus();
                } else if (KeyCodes.matches(ReplayUiUtils.packIntToLong(keyEvent3.getKeyCode()), KeyCodes.exitKey)) {
                    VodUiUtils.hideSoftKeyboardWithRetry(view3, this.backCallback);
                    this.exitFocusRequester.requestFocus();
                } else {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
        }
    }

    /**
     * The first FocusRequester becomes the enter target and the second the exit target. Swapping
     * them swaps where enter and exit send focus.
     */
    public KeyHandler(View view, BackCallback backCallback, FocusRequester focusRequester, FocusRequester focusRequester2, int i) {
        this.id = i;
        this.view = view;
        this.backCallback = backCallback;
        this.enterFocusRequester = focusRequester;
        this.exitFocusRequester = focusRequester2;
    }
}
