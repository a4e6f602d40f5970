/*
 * Finishes the captured Activity when invoked; each kind value takes the same path.
 */
package app.events;

import android.app.Activity;

public final class FinishActivityAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Activity context;

    public FinishActivityAction(Activity activity, int kind) {
        this.kind = kind;
        this.context = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Activity activity = this.context;
                // A null Activity is tolerated: nothing is finished and kotlin.Unit.INSTANCE is
                // still returned.
                if (activity != null) {
                    activity.finish();
                }
                return kotlin.Unit.INSTANCE;
            default:
                activity = this.context;
                if (activity != null) {
                    activity.finish();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
