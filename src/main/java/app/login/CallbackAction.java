/*
 * Zero-argument callback that asks its FocusRequester for focus and returns Unit. The id is
 * stored, but every branch does the same thing, so any id, including ones outside 0 to 4, gives
 * the same result.
 */
package app.login;

import kotlin.Unit;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;

public final class CallbackAction implements Function0 {
    public final int id;
    public final FocusRequester focusRequester;

    @Override // app.functions.Function0
    public final Object invoke() {
        // The switch has no effect on behaviour: cases 0 to 4 and the default each call
        // requestFocus once and return Unit.INSTANCE.
        switch (this.id) {
            case 0:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 1:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 2:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 3:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 4:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            default:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
        }
    }

    /**
     * The requester comes first and the id second, the reverse of the field order.
     */
    public CallbackAction(FocusRequester focusRequester, int i) {
        this.id = i;
        this.focusRequester = focusRequester;
    }
}
