/*
 * Captures a title, subtitle, duration and tick callback so a CardList.DurationRow call can be
 * made later from a two-argument composer function.
 */
package app.ui3;

import cards.CardList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DurationCallLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final long duration;
    public final Function0 onTick;
    public final int tint;

    public DurationCallLambda(String title, String subtitle, long duration, Function0 onTick, int tint) {
        this.title = title;
        this.subtitle = subtitle;
        this.duration = duration;
        this.onTick = onTick;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.m_2 composer = (Q.m_2) composerArg;
        ((Number) changedArg).intValue();
        // The tint value serves as the mask: tint 2 is passed as 2 | 1 = 3 to Q.d_2.d0.
        CardList.DurationRow(this.title, this.subtitle, this.duration, this.onTick, composer, Q.d_2.d0(this.tint | 1));
        return Unit.INSTANCE;
    }
}
