/*
 * Turns key events into a single callback call and returns whether the event was consumed. The
 * keys that trigger the call depend on the variant, and every variant first requires the guard
 * call on the event to return true. Variants 0, 2 and 5, and any other value, fire on t0.a_2.b or
 * t0.a_2.v, while 3 and 4 fire on t0.a_2.c. Variant 1 fires on b or v and also consumes e and f
 * without firing. Apart from this, the variants differ only in the label string passed to the
 * guard.
 */
package app.ui3;

import android.view.KeyEvent;
import app.replay.ReplayUiUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Key-event handler.
 *
 * Runs a callback when one of the variant's keys goes down and reports
 * whether the event was consumed.
 */
public final class KeyEventDispatcher2 implements Function1 {
    /**
     * This value picks the branch in invoke. Values above 5 and negative values use the default
     * branch, which matches b or v.
     */
    public final int variant;
    public final Function0 callback;

    /**
     * The callback comes first and the variant second in the argument order.
     */
    public KeyEventDispatcher2(Function0 function0, int i) {
        this.variant = i;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        KeyEvent keyEvent = ((t0.b_2) obj).a;
        switch (this.variant) {
            case 0: {
                boolean z;
                // Both the guard and the key test must hold. On a consumed event, the callback
                // runs once before true is returned.
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2)
                        && (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.b)
                        || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.v))) {
                    this.callback.invoke();
                    z = true;
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            }
            case 1: {
                boolean z2 = false;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2)) {
                    // The key code is packed once here and reused for all four comparisons.
                    long packIntToLong = ReplayUiUtils.packIntToLong(keyEvent.getKeyCode());
                    if (!t0.a_2.a(packIntToLong, t0.a_2.b) && !t0.a_2.a(packIntToLong, t0.a_2.v)) {
                        // These keys are consumed without running the callback.
                        if (t0.a_2.a(packIntToLong, t0.a_2.e) || t0.a_2.a(packIntToLong, t0.a_2.f)) {
                            z2 = true;
                        }
                    } else {
                        // In variant 1, b or v runs the callback and is consumed, just as in
                        // variant 0.
                        this.callback.invoke();
                        z2 = true;
                    }
                }
                // Any other key, or a failed guard, returns false so the event can be handled
                // elsewhere.
                return Boolean.valueOf(z2);
            }
            case 2: {
                boolean z3;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)
                        && (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.b)
                        || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.v))) {
                    this.callback.invoke();
                    z3 = true;
                } else {
                    z3 = false;
                }
                return Boolean.valueOf(z3);
            }
            case 3: {
                boolean z4;
                // Variants 3 and 4 react only to t0.a_2.c, so b and v are not consumed here.
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2)
                        && t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.c)) {
                    this.callback.invoke();
                    z4 = true;
                } else {
                    z4 = false;
                }
                return Boolean.valueOf(z4);
            }
            case 4: {
                boolean z5;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)
                        && t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.c)) {
                    this.callback.invoke();
                    z5 = true;
                } else {
                    z5 = false;
                }
                return Boolean.valueOf(z5);
            }
            case 5: {
                boolean z6;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)
                        && (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.b)
                        || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.v))) {
                    this.callback.invoke();
                    z6 = true;
                } else {
                    z6 = false;
                }
                return Boolean.valueOf(z6);
            }
            default: {
                boolean z7;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)
                        && (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.b)
                        || t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.v))) {
                    this.callback.invoke();
                    z7 = true;
                } else {
                    z7 = false;
                }
                return Boolean.valueOf(z7);
            }
        }
    }
}
