/*
 * Decides what to do with a key event, looking only at events for which the isKeyDown test passes.
 * Depending on the key and requireDoublePress, it runs onBack, arms the shared exitPending flag,
 * or returns TRUE without acting. It returns FALSE when no branch matched.
 */
package app.series;

import android.view.KeyEvent;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackKeyHandler implements Function1 {
    /**
     * invoke has only a default branch, so every value of kind behaves the same.
     */
    public final int kind;
    public final boolean enabled;
    public final MutableState<Boolean> exitPending;
    public final Function0<Unit> onBack;
    public final boolean requireDoublePress;

    public BackKeyHandler(boolean requireDoublePress, Function0 onBack, boolean enabled, MutableState exitPending, int kind) {
        this.kind = kind;
        this.requireDoublePress = requireDoublePress;
        this.onBack = onBack;
        this.enabled = enabled;
        this.exitPending = exitPending;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool;
        switch (kind) {
            default:
                KeyEvent keyEvent = ((t0.b_2) obj).a;
                boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2);
                bool = Boolean.FALSE;
                if (isKeyDown) {
                    // This test fails only when the key matches t0.a_2.f and requireDoublePress is
                    // set. That case returns TRUE at once, so such a key never reaches onBack or
                    // exitPending while requireDoublePress is true.
                    if (!t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.f) || !this.requireDoublePress) {
                        if (t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.c)) {
                            this.onBack.invoke();
                            bool = Boolean.TRUE;
                        } else if (this.enabled && !((Boolean) this.exitPending.getValue()).booleanValue() && t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.e)) {
                            this.exitPending.setValue(Boolean.TRUE);
                            bool = Boolean.TRUE;
                        }
                    } else {
                        bool = Boolean.TRUE;
                    }
                }
                return bool;
        }
    }
}
