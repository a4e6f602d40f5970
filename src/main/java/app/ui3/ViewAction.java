/*
 * A zero-argument action that calls VodUiUtils.hideSoftKeyboardWithRetry with the stored View and
 * SoftwareKeyboardController.
 */
package app.ui3;

import android.view.View;

import app.movies.VodUiUtils;

public final class ViewAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final androidx.compose.ui.platform.SoftwareKeyboardController action;
    public final View view;

    /**
     * The variant only picks a branch in invoke. All three branches make the same call, so the
     * value does not change the behaviour.
     */
    public ViewAction(View view, androidx.compose.ui.platform.SoftwareKeyboardController backCallback, androidx.compose.ui.focus.FocusManager focusRequesterHolder, int variant) {
        this.variant = variant;
        this.view = view;
        this.action = backCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.action);
                return kotlin.Unit.INSTANCE;
            case 1:
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.action);
                return kotlin.Unit.INSTANCE;
            default:
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.action);
                return kotlin.Unit.INSTANCE;
        }
    }
}
