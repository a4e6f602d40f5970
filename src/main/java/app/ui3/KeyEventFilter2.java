/*
 * Handles a key event in one of two ways picked by caseIndex, calling onMatch on a matching key
 * and returning whether the event was consumed. Case 0 acts on key codes b or v, the default case
 * on code c. The two boolean flags can block or swallow the event.
 */
package app.ui3;

import android.view.KeyEvent;
import app.replay.ReplayUiUtils;

public final class KeyEventFilter2 implements c4.d_2 {
    public final boolean ignoreModifier;
    public final boolean ignoreRepeat;
    public final c4.a_2 onMatch;
    public final int caseIndex;

    /**
     * Parameters are stored under other names: isInTree becomes ignoreModifier, uniqueIndex
     * becomes ignoreRepeat, onSeekDone becomes onMatch and i becomes caseIndex.
     */
    public KeyEventFilter2(boolean isInTree, boolean uniqueIndex, c4.a_2 onSeekDone, int i) {
        this.caseIndex = i;
        this.ignoreModifier = isInTree;
        this.ignoreRepeat = uniqueIndex;
        this.onMatch = onSeekDone;
    }

    @Override
    public final Object invoke(Object event) {
        int i = caseIndex;
        switch (i) {
            case 0: {
                KeyEvent origin = ((t0.b_2) event).a;
                boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(origin, "ev", origin, 2);
                boolean handled = false;
                if (isKeyDown) {
                    // If either flag is set, or the key is neither b nor v, this returns false at
                    // once. Only a b or v key with both flags clear runs onMatch.
                    if (!(t0.a_2.a(ReplayUiUtils.packIntToLong(origin.getKeyCode()), t0.a_2.b) || t0.a_2.a(ReplayUiUtils.packIntToLong(origin.getKeyCode()), t0.a_2.v)) || this.ignoreModifier || this.ignoreRepeat) {
                        return false;
                    }
                    this.onMatch.invoke();
                    handled = true;
                }
                // When the C check fails, handled stays false and onMatch is not called.
                return Boolean.valueOf(handled);
            }
            default: {
                KeyEvent origin2 = ((t0.b_2) event).a;
                boolean isKeyDown2 = org.bouncycastle.jcajce.provider.digest.a_2.C(origin2, "event", origin2, 2);
                boolean handled2 = false;
                if (isKeyDown2) {
                    // This key is consumed without action while the first flag is set
                    if (t0.a_2.a(ReplayUiUtils.packIntToLong(origin2.getKeyCode()), t0.a_2.f) && this.ignoreModifier) {
                        handled2 = true;
                    } else if (!this.ignoreRepeat && t0.a_2.a(ReplayUiUtils.packIntToLong(origin2.getKeyCode()), t0.a_2.c)) {
                        this.onMatch.invoke();
                        handled2 = true;
                    }
                }
                return Boolean.valueOf(handled2);
            }
        }
    }
}
