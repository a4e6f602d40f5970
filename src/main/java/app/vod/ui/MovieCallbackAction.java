/*
 * Adapts a one-argument callback into a no-argument action by passing it the stored movie. Every
 * variant, 0 to 4 and any other value, does exactly the same thing.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MovieCallbackAction implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final VodMovie movie;

    public MovieCallbackAction(Function1 callback, VodMovie vodMovie, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.movie = vodMovie;
    }

    @Override
    public final Object invoke() {
        // Whatever the variant, the callback receives this.movie once, its own result is dropped,
        // and Unit is returned.
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.movie);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.movie);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.movie);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.movie);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(this.movie);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.movie);
                return Unit.INSTANCE;
        }
    }
}
