/*
 * No-argument action that builds a FlagUpdateLambda over the two stored states. It then either
 * runs that lambda directly or hands it to the PinHandler. Kind only chooses the selector given to
 * FlagUpdateLambda: 4 for kind 0, 7 for kind 1, and 8 for kind 2 or any other value. All three
 * branches share the same gate, so changing the gating rule means editing each of them.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.catchup.FlagUpdateLambda;

public final class ToggleBannerAction implements Function0 {

    public final int kind;
    public final boolean enabled;


    public final boolean dismissible;
    public final PinHandler onAction;
    public final Q.c0_2 stateA;
    public final Q.c0_2 stateB;


    /**
     * index becomes kind, and visible and interactive are stored as enabled and dismissible.
     */
    public ToggleBannerAction(
        final boolean visible,
        final boolean interactive,
        final PinHandler onDismiss,
        final Q.c0_2 condition,
        final Q.c0_2 message,
        final int index
    ) {
        this.kind = index;

        this.enabled = visible;

        this.dismissible = interactive;
        this.onAction = onDismiss;
        this.stateA = condition;
        this.stateB = message;

    }

    @Override
    public Object invoke() {
        final int kind = this.kind;
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                Q.c0_2 msg = this.stateB;
                Q.c0_2 cond = this.stateA;
                FlagUpdateLambda stateChange = new FlagUpdateLambda(cond, msg, 4);
                // Runs directly only when enabled is false and dismissible is true; for example
                // enabled=false with dismissible=false still goes through onAction.
                if (enabled || !dismissible) {
                    onAction.invoke(stateChange);
                } else {
                    stateChange.invoke();
                }
                break;
            }
            case 1: {
                Q.c0_2 msg = this.stateB;
                Q.c0_2 cond = this.stateA;
                FlagUpdateLambda stateChange = new FlagUpdateLambda(cond, msg, 7);
                if (enabled || !dismissible) {
                    onAction.invoke(stateChange);
                } else {
                    stateChange.invoke();
                }
                break;
            }
            case 2:
            default: {
                Q.c0_2 msg = this.stateB;
                Q.c0_2 cond = this.stateA;
                FlagUpdateLambda stateChange = new FlagUpdateLambda(cond, msg, 8);
                if (enabled || !dismissible) {
                    onAction.invoke(stateChange);
                } else {
                    stateChange.invoke();
                }
                break;
            }
        }

        return result;
    }



}
