/*
 * Hides the soft keyboard for a view and then runs a completion callback; kind decides whether a
 * null callback is tolerated.
 */
package app.ui3;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.movies.VodUiUtils;

public final class ViewResetAction implements Function0 {
    public final int kind;
    public final View view;
    public final androidx.compose.ui.platform.SoftwareKeyboardController reset;
    public final Function0 onDone;

    public ViewResetAction(View view, androidx.compose.ui.platform.SoftwareKeyboardController reset, androidx.compose.ui.focus.FocusManager focusManager, Function0 onDone, int kind) {
        this.kind = kind;
        this.view = view;
        this.reset = reset;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The hide request is made before the callback, so it comes first on every call.
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.reset);
                // Kind 0 requires onDone to be non-null.
                this.onDone.invoke();
                return unit;
            default:
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.reset);
                Function0 callback = this.onDone;
                // Any other kind skips the callback when it is null.
                if (callback != null) {
                    callback.invoke();
                }
                return unit;
        }
    }
}
