/*
 * Re-invokes one of three composable functions with a captured target and recomputed changed
 * flags, picking the function by kind. Kind 0 calls ComposeUiKt.QuitSection, kind 1 calls
 * EffectsKt.EffectContent, and any other value passes a PlaylistRepository to o_2.a.
 */
package app.events;

import app.playlist.PlaylistRepository;

import app.ui.ComposeUiKt;

import app.ui.effects.EffectsKt;

public final class ComposableUpdateWrapper implements c4.f_2 {
    public final int kind;
    public final Object target;
    public final int changed;

    public ComposableUpdateWrapper(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object target = this.target;
        Q.m_2 composer = (Q.m_2) obj;
        // The stored changed value is ORed with 1 before it goes through Q.d_2.d0, so bit 0 is
        // always set in the value handed to d0.
        int changedFlags = Q.d_2.d0(this.changed | 1);
        switch (this.kind) {
            case 0:
                ComposeUiKt.QuitSection((c4.a_2) target, composer, changedFlags);
                return N3.F_2.a;
            case 1:
                EffectsKt.EffectContent((Y.b_2) target, composer, changedFlags);
                return N3.F_2.a;
            default:
                com.google.android.gms.internal.cast.o_2.a((PlaylistRepository) target, composer, changedFlags);
                return N3.F_2.a;
        }
    }
}
