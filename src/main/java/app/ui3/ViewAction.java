package app.ui3;

import android.view.View;

import app.movies.VodUiUtils;

public final class ViewAction implements c4.a_2 {
    public final int variant;
    public final C0.d1_2 action;
    public final View view;

    public ViewAction(View view, C0.d1_2 backCallback, h0.g_2 focusRequesterHolder, int i) {
        this.variant = i;
        this.view = view;
        this.action = backCallback;
    }

    @Override
    public final Object invoke() {
        // Every variant makes the same call with the view and the stored callback, so variant does
        // not change behaviour.
        switch (this.variant) {
            case 0:
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.action);
                return N3.F_2.a;
            case 1:
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.action);
                return N3.F_2.a;
            default:
                VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.action);
                return N3.F_2.a;
        }
    }
}
