/*
 * Forwards a two-argument call to MovieDetailsScreenKt.ProgressCard with the title, scale,
 * modifier, enabled flag and callback captured at construction, then returns Unit.
 */
package app.vod.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionsInvoker implements Function2 {
    public final String title;
    public final float scale;
    public final c0.o_2 options;
    public final boolean enabled;
    public final Function0 onDone;
    public final int spacing;
    public final int padding;

    public OptionsInvoker(String str, float scale, c0.o_2 modifier, boolean enabled, Function0 function0, int spacing, int padding) {
        this.title = str;
        this.scale = scale;
        this.options = modifier;
        this.enabled = enabled;
        this.onDone = function0;
        this.spacing = spacing;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.m_2 composer = (Q.m_2) obj;
        ((Integer) obj2).intValue();
        // spacing with bit 0 set goes through Q.d_2.d0 and reaches ProgressCard as
        // iUpdateChangedFlags. For example, spacing 0 becomes 1 first. padding is passed unchanged
        // as the last argument.
        int iUpdateChangedFlags = Q.d_2.d0(this.spacing | 1);
        Function0 function0 = this.onDone;
        int padding = this.padding;
        MovieDetailsScreenKt.ProgressCard(this.title, this.scale, this.options, this.enabled, function0, composer, iUpdateChangedFlags, padding);
        return Unit.INSTANCE;
    }
}
