/*
 * Adapts one of three screen functions to a two-argument callback. The variant fixed at
 * construction picks the call: 0 goes to VodUiUtils.MovieListScreen, 1 goes to o_2.e, and any
 * other value goes to ReplayUiUtils.ReplayScreen. Each call receives the stored item, content,
 * focus requester and action, plus the composer passed to invoke.
 */
package app.catchup;

import app.core.UnitValue;
import app.focus.FocusRequester;
import app.function.Action0;
import app.function.Action2;
import app.model.ContentItem;
import app.movies.VodUiUtils;
import app.replay.ReplayUiUtils;
import app.runtime.ComposeRuntime;
import app.runtime.Composer;

public final class ComposeInvoker implements Action2 {
    public final int variant;
    public final ContentItem item;
    public final Action2 content;
    public final FocusRequester focusRequester;
    public final Action0 action;
    /**
     * Change bits captured at construction. Before each call, invoke sets bit 0 on them and passes
     * the result through ComposeRuntime.updateChangedFlags; for example, 4 becomes 5 and 5 stays
     * 5.
     */
    public final int changed;

    public ComposeInvoker(ContentItem item, Action2 content, FocusRequester focusRequester, Action0 action, int changed, int variant) {
        this.variant = variant;
        this.item = item;
        this.content = content;
        this.focusRequester = focusRequester;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 and 1 have their own cases, so every other value falls to ReplayScreen, negative
        // numbers included.
        switch (variant) {
            case 0: {
                Composer composer = (Composer) obj;
                int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                FocusRequester focusRequester = this.focusRequester;
                Action0 action = this.action;
                VodUiUtils.MovieListScreen(item, this.content, focusRequester, action, composer, flags);
                return UnitValue.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                FocusRequester focusRequester = this.focusRequester;
                Action0 action = this.action;
                com.google.android.gms.internal.cast.o_2.e(item, this.content, focusRequester, action, composer, flags);
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                FocusRequester focusRequester = this.focusRequester;
                Action0 action = this.action;
                ReplayUiUtils.ReplayScreen(item, this.content, focusRequester, action, composer, flags);
                return UnitValue.INSTANCE;
            }
        }
    }
}
