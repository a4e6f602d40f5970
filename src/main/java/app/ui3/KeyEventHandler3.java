/*
 * Handles key events for one entry in a row of entries and returns whether the event was consumed.
 * The key is mapped by ReplayUiUtils.keyFromCode and compared with fixed t0.a_2 constants. One
 * pair of keys calls onBack, a group of four is consumed with no action, and two others call b()
 * on the neighbouring entry in handlers, before or after index.
 */
package app.ui3;

import android.view.KeyEvent;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.replay.ReplayUiUtils;

public final class KeyEventHandler3 implements Function1 {
    public final Function0 onBack;
    public final int index;
    public final List handlers;
    public final List items;

    public KeyEventHandler3(Function0 onBack, int index, List handlers, List items) {
        this.onBack = onBack;
        this.index = index;
        this.handlers = handlers;
        this.items = items;
    }

    @Override
    public final Object invoke(Object event) {
        KeyEvent keyEvent = ((t0.b_2) event).a;
        boolean handled = false;
        // Events that fail this check return false, so other handlers still receive them.
        if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
            long key = ReplayUiUtils.keyFromCode(keyEvent.getKeyCode());
            if (t0.a_2.a(key, t0.a_2.b) || t0.a_2.a(key, t0.a_2.v)) {
                this.onBack.invoke();
                handled = true;
            } else if (t0.a_2.a(key, t0.a_2.e) || t0.a_2.a(key, t0.a_2.f) || t0.a_2.a(key, t0.a_2.g) || t0.a_2.a(key, t0.a_2.s)) {
                handled = true;
            } else if (t0.a_2.a(key, t0.a_2.c)) {
                int i = this.index;
                List list = this.handlers;
                // At index 0 there is no previous entry, but the key is still consumed.
                if (i != 0) {
                    // Failures from the neighbour, including an out-of-range index, are swallowed
                    // so that key handling never throws.
                    try {
                        ((h0.o_2) list.get(i - 1)).b();
                    } catch (Exception ignored) {
                    }
                }
                handled = true;
            } else if (t0.a_2.a(key, t0.a_2.d)) {
                // The last position comes from O3.o_2.f0 over items, so items and handlers must
                // line up index for index.
                if (O3.o_2.f0(this.items) != this.index) {
                    try {
                        ((h0.o_2) this.handlers.get(this.index + 1)).b();
                    } catch (Exception ignored) {
                    }
                }
                handled = true;
            }
        }
        return Boolean.valueOf(handled);
    }
}
