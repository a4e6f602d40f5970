/*
 * Base for transition state holders: the constructor creates the backing state from a variant
 * number. Reading, retargeting and the attach and detach hooks are left to subclasses.
 */
package app.state;

import androidx.compose.animation.core.Transition;
import androidx.compose.runtime.SnapshotStateKt;

import java.util.LinkedHashMap;

public abstract class StateHolder {

    // Variant 1 holds a boolean state, every other variant a map.
    public final Object state;

    public StateHolder(int variant) {
        switch (variant) {
            case 1:
                // With structural equality, setting a Boolean equal to the current one does not
                // count as a change.
                state = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                return;
            default:
                state = new LinkedHashMap<>();
                return;
        }
    }

    public abstract Object current();

    public abstract Object target();

    public abstract void setTarget(Object value);

    public abstract void onAttached(Transition transition);

    public abstract void onDetached();
}
