/*
 * Captures all the arguments of EpisodeCard.PlayerControl, including four callbacks and a
 * modifier, so the control can be composed later through a two-argument function that takes the
 * composer and a change mask. invoke passes the fields on in declaration order.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerControlLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String hint;
    public final String detail;
    public final float weight;
    public final String label;
    public final boolean selected;
    public final boolean focused;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final c0.o_2 modifier;
    /**
     * Becomes the first mask, always with its lowest bit set.
     */
    public final int padding;
    /**
     * Becomes the second mask and passes through Q.d_2.d0 as it is.
     */
    public final int tint;

    public PlayerControlLambda(String title, String subtitle, String hint, String detail, float weight, String label, boolean selected, boolean focused, Function0 onFirst, Function0 onSecond, Function0 onThird, Function0 onFourth, c0.o_2 modifier, int padding, int tint) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.detail = detail;
        this.weight = weight;
        this.label = label;
        this.selected = selected;
        this.focused = focused;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.modifier = modifier;
        this.padding = padding;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.m_2 composer = (Q.m_2) composerArg;
        ((Number) changedArg).intValue();
        // Example: padding 8 and tint 8 reach Q.d_2.d0 as 9 and 8. The four callbacks must stay in
        // this order, because they are all Function0 and a swap would still compile.
        EpisodeCard.PlayerControl(this.title, this.subtitle, this.hint, this.detail, this.weight, this.label, this.selected, this.focused, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.modifier, composer, Q.d_2.d0(this.padding | 1), Q.d_2.d0(this.tint));
        return Unit.INSTANCE;
    }
}
