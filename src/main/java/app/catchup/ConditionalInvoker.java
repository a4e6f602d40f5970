/*
 * Decides when invoked whether to move focus or run a fallback action; which constructor was used
 * picks the behaviour. Variant 1 reads a List from the state and runs the fallback when the list
 * is empty or requesting focus throws. Variant 0 reads a Boolean flag from the state and runs the
 * fallback only when the flag is unset; any Exception from requesting focus is swallowed without
 * running the fallback. invoke returns UnitValue.INSTANCE on every path.
 */
package app.catchup;

import app.core.Outcome;
import app.core.UnitValue;
import app.focus.FocusRequester;
import app.function.Action0;
import app.result.ResultUtils;
import app.runtime.MutableState;

import java.util.List;

public final class ConditionalInvoker implements Action0 {
    public final int variant;
    public final Action0 fallback;
    public final MutableState state;
    public final FocusRequester focusRequester;

    /**
     * Builds the list-based variant 1, so state must hold a java.util.List or the cast in invoke
     * throws ClassCastException.
     */
    public ConditionalInvoker(Action0 fallback, MutableState state, FocusRequester focusRequester) {
        this.variant = 1;
        this.fallback = fallback;
        this.state = state;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke() {
        if (this.variant != 0) {
            // With a non-empty list, focus is requested and the fallback runs only if that fails.
            FocusRequester focusRequester = this.focusRequester;
            boolean empty = ((List) this.state.getValue()).isEmpty();
            UnitValue unit = UnitValue.INSTANCE;
            Action0 fallback = this.fallback;
            if (!empty) {
                Object outcome;
                // Catching Throwable turns a failed request into a ResultUtils.failure value,
                // while a successful one leaves the unit value; the fallback is called only when
                // Outcome.exceptionOf finds an exception in that value.
                try {
                    focusRequester.requestFocus();
                    outcome = unit;
                } catch (Throwable th) {
                    outcome = ResultUtils.failure(th);
                }
                if (Outcome.exceptionOf(outcome) != null) {
                    fallback.invoke();
                }
            } else {
                fallback.invoke();
            }
            return unit;
        }
        // A set flag is consumed by requesting focus instead of running the fallback.
        FocusRequester focusRequester = this.focusRequester;
        MutableState state = this.state;
        if (!((Boolean) state.getValue())) {
            this.fallback.invoke();
            return UnitValue.INSTANCE;
        }
        // The flag is cleared before focus is requested, so a later invoke runs the fallback even
        // if this request throws.
        state.setValue(Boolean.FALSE);
        try {
            focusRequester.requestFocus();
            return UnitValue.INSTANCE;
        } catch (Exception ignored) {
            return UnitValue.INSTANCE;
        }
    }

    /**
     * Builds the flag-based variant 0, so state must hold a Boolean.
     */
    public ConditionalInvoker(FocusRequester focusRequester, Action0 fallback, MutableState state) {
        this.variant = 0;
        this.focusRequester = focusRequester;
        this.fallback = fallback;
        this.state = state;
    }
}
