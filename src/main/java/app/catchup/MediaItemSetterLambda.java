/*
 * A callback that writes its captured MediaItem into the captured state when invoked; the action
 * code only tells instances apart, because every branch does the same write.
 */
package app.catchup;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.model.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MediaItemSetterLambda implements Function0 {
    public final int action;
    public final MediaItem item;
    public final MutableState state;

    public MediaItemSetterLambda(MediaItem item, MutableState state, int action) {
        this.action = action;
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MediaItem item = this.item;
        MutableState state = this.state;
        // All three branches are identical, so any action value gives the same result, including
        // values other than 0 and 1.
        switch (this.action) {
            case 0:
                state.setValue(item);
                return unit;
            case 1:
                state.setValue(item);
                return unit;
            default:
                state.setValue(item);
                return unit;
        }
    }
}
