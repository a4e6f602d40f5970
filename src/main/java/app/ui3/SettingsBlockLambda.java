/*
 * Captures the arguments of VodUiUtils.ResourceIcon and replays that call when invoked with two
 * arguments. changedFlags has bit 0 set before Q.d_2.d0, so 2 becomes 3, and flags is passed
 * unchanged.
 */
package app.ui3;

import app.movies.VodUiUtils;

public final class SettingsBlockLambda implements c4.f_2 {
    public final int changedFlags;
    public final boolean enabled;
    public final int flags;
    public final c0.o_2 modifier;
    public final float padding;

    public SettingsBlockLambda(float f, boolean z, c0.o_2 modifier2, int i, int i2) {
        this.padding = f;
        this.enabled = z;
        this.modifier = modifier2;
        this.changedFlags = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.m_2 composer = (Q.m_2) obj;
        ((Integer) obj2).getClass();
        VodUiUtils.ResourceIcon(this.padding, this.enabled, this.modifier, composer, Q.d_2.d0(this.changedFlags | 1), this.flags);
        return N3.F_2.a;
    }
}
