/*
 * Key handler over a wrapped KeyEvent that returns whether the event is consumed; both kinds
 * behave identically. Events failing the a_2.C check with "event" and 2 are never consumed; for
 * those that pass, three key codes trigger onBack and one more is consumed without any action.
 */
package app.series;

import android.view.KeyEvent;

import androidx.compose.runtime.MutableState;
import app.replay.ReplayUiUtils;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class KeyEventFilter implements Function1 {
    public final int kind;
    public final List categories;
    public final Function0 onBack;
    /**
     * Written false just before onBack runs, so the flag is already cleared when the callback
     * executes.
     */
    public final MutableState handled;

    public KeyEventFilter(List list, Function0 function0, MutableState mutableState, int i) {
        this.kind = i;
        this.categories = list;
        this.onBack = function0;
        this.handled = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean consumed;
        switch (this.kind) {
            case 0:
                KeyEvent keyEvent = ((t0.b_2) obj).a;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
                    // Key codes are compared after ReplayUiUtils.packIntToLong; matching t0.a_2.f,
                    // b or v consumes the event even when categories is empty, but only a
                    // non-empty list clears handled and then invokes onBack, in that order.
                    if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.f) || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.b) || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.v)) {
                        if (!this.categories.isEmpty()) {
                            this.handled.setValue(Boolean.FALSE);
                            this.onBack.invoke();
                        }
                        consumed = true;
                    } else {
                        // Any other code is consumed only if it matches t0.a_2.e, with no side
                        // effect.
                        consumed = t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.e);
                    }
                } else {
                    consumed = false;
                }
                return Boolean.valueOf(consumed);
            default:
                KeyEvent keyEvent2 = ((t0.b_2) obj).a;
                // Same logic as kind 0, repeated unchanged.
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent2, "event", keyEvent2, 2)) {
                    if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent2.getKeyCode()), t0.a_2.f) || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent2.getKeyCode()), t0.a_2.b) || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent2.getKeyCode()), t0.a_2.v)) {
                        if (!this.categories.isEmpty()) {
                            this.handled.setValue(Boolean.FALSE);
                            this.onBack.invoke();
                        }
                        consumed = true;
                    } else {
                        consumed = t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent2.getKeyCode()), t0.a_2.e);
                    }
                } else {
                    consumed = false;
                }
                return Boolean.valueOf(consumed);
        }
    }
}
