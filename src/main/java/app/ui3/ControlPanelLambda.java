/*
 * Holds every argument of an EpisodeCard.ControlPanel call so it can be replayed later as a
 * two-argument function taking the composer and a change mask; invoke forwards the stored values
 * in order.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ControlPanelLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String hint;
    public final String detail;
    public final boolean enabled;
    public final c0.o_2 shape;
    public final String label;
    public final float width;
    public final float height;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onHold;
    /**
     * Forwarded as the first mask with its lowest bit set.
     */
    public final int padding;
    /**
     * Forwarded through Q.d_2.d0 unchanged, without the bit that is set on padding.
     */
    public final int spacing;
    /**
     * Passed raw as the last argument, not through Q.d_2.d0.
     */
    public final int tint;

    public ControlPanelLambda(String title, String subtitle, String hint, String detail, boolean enabled, c0.o_2 shape, String label, float width, float height, Function0 onClick, Function0 onLongClick, Function0 onHold, int padding, int spacing, int tint) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.detail = detail;
        this.enabled = enabled;
        this.shape = shape;
        this.label = label;
        this.width = width;
        this.height = height;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onHold = onHold;
        this.padding = padding;
        this.spacing = spacing;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.m_2 composer = (Q.m_2) composerArg;
        ((Number) changedArg).intValue();
        // The argument order must match ControlPanel exactly. Padding 4 is sent as 4 | 1 = 5 and
        // spacing 4 stays 4, and both go through Q.d_2.d0 before the call.
        EpisodeCard.ControlPanel(this.title, this.subtitle, this.hint, this.detail, this.enabled, this.shape, this.label, this.width, this.height, this.onClick, this.onLongClick, this.onHold, composer, Q.d_2.d0(this.padding | 1), Q.d_2.d0(this.spacing), this.tint);
        return Unit.INSTANCE;
    }
}
