/*
 * Acts as a composable body that redraws a channel card from the captured name, modifier and click
 * callback. Variant 0 calls ChannelCardKt.ChannelCard, any other variant calls t0.c_2.b, and both
 * pass the captured changed flags.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Channel card recomposition.
 *
 * Calls one of two channel card composables with the captured arguments.
 */
public final class ScreenEventHandler implements Function2 {
    public final int variant;
    public final String name;
    public final c0.o_2 modifier;
    public final Function0 onClick;
    public final int changed;

    public ScreenEventHandler(String str, c0.o_2 modifier, Function0 function0, int i, int i2) {
        this.variant = i2;
        this.name = str;
        this.modifier = modifier;
        this.onClick = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Q.m_2 composer = (Q.m_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // The lowest bit of changed is forced on before d0 is called. Example: a captured
                // 6 is passed as 7.
                ChannelCardKt.ChannelCard(this.name, this.modifier, this.onClick, composer, Q.d_2.d0(this.changed | 1));
                return Unit.INSTANCE;
            default:
                t0.c_2.b(this.name, this.modifier, this.onClick, composer, Q.d_2.d0(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
