/*
 * Builds a callback that passes one captured card item to a single-argument callback each time it
 * runs; both switch branches make the same call.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Generic value dispatcher.
 *
 * Captures a value and forwards it to a single-argument callback.
 */
public final class ValueDispatchAction implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final CinemaCardItem item;

    /**
     * The callback comes first and the variant last, and every variant value gives the same
     * result.
     */
    public ValueDispatchAction(Function1 callback, CinemaCardItem cinemaCardItem, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.item = cinemaCardItem;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        CinemaCardItem cinemaCardItem = this.item;
        Function1 function1 = this.callback;
        switch (i) {
            case 0:
                function1.invoke(cinemaCardItem);
                return Unit.INSTANCE;
            default:
                function1.invoke(cinemaCardItem);
                return Unit.INSTANCE;
        }
    }
}
