/*
 * A callback that writes its captured CatchupSelection into the captured state; both branches do
 * the same write, so the action code only tells instances apart.
 */
package app.catchup;

import runtime.MutableState;

import kotlin.Unit;
import functions.Function0;

public final class ValueSetterLambda implements Function0 {
    public final int action;
    public final CatchupSelection value;
    public final MutableState state;

    public ValueSetterLambda(CatchupSelection value, MutableState state, int action) {
        this.action = action;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Any action value, including ones other than 0, performs the same single write.
        switch (this.action) {
            case 0:
                this.state.setValue(this.value);
                return Unit.INSTANCE;
            default:
                this.state.setValue(this.value);
                return Unit.INSTANCE;
        }
    }
}
