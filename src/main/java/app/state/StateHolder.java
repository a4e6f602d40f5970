package app.state;

import app.runtime.ComposeEmpty;
import app.runtime.ComposeRuntime;
import app.transition.TransitionNode;

import java.util.LinkedHashMap;

public abstract class StateHolder {

    // Variant 1 holds a boolean state, every other variant a map.
    public final Object state;

    /**
     * The variant picks the state's type once; the field is final and never replaced.
     */
    public StateHolder(int variant) {
        switch (variant) {
            case 1:
                // A variant-1 holder always starts false.
                state = ComposeRuntime.mutableStateOf(Boolean.FALSE, ComposeEmpty.DEFAULT);
                return;
            default:
                state = new LinkedHashMap<>();
                return;
        }
    }

    public abstract Object current();

    public abstract Object target();

    public abstract void setTarget(Object value);

    public abstract void onAttached(TransitionNode transition);

    public abstract void onDetached();
}
