/*
 * Zero-argument callback that writes to one shared MutableState; the id picks what it writes. Ids
 * 0, 3, 8 and 10 store true, ids 1 and 4 to 7 store false, and id 2 flips the current value. Ids 9
 * and 11 go through MediaHelpers flag helpers instead of setting the value directly. Any other id
 * stores null. Each branch returns Unit.
 */
package app.login;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import app.player2.MediaHelpers;

import kotlin.jvm.functions.Function0;

import app.coroutines.Dispatchers;

public final class ToggleAction implements Function0 {
    public final int id;
    public final MutableState state;

    @Override // app.functions.Function0
    public final Object invoke() {
        MutableState mutableState = this.state;
        Unit unit = Unit.INSTANCE;
        Object obj = null;
        switch (this.id) {
            case 0:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                Object value = mutableState.getValue();
                // Requires the state to hold a non-null Boolean. A null value throws
                // NullPointerException on unboxing, and another type throws ClassCastException.
                // Example: true becomes false.
                mutableState.setValue(Boolean.valueOf(!((Boolean) value).booleanValue()));
                return unit;
            case 3:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 8:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 9:
                // Writes false through MediaHelpers.setVisibleFlag rather than calling setValue
                // directly.
                MediaHelpers.setVisibleFlag(mutableState, false);
                return unit;
            case 10:
                // reading the field makes sure MediaHelpers is initialised
                Dispatchers dispatchers = MediaHelpers.UNSPECIFIED_PACKED;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 11:
                // Reads getSelectedFlag and writes its negation through setVisibleFlag. For
                // example, a selected flag of true stores a visible flag of false.
                MediaHelpers.setVisibleFlag(mutableState, !MediaHelpers.getSelectedFlag(mutableState));
                return unit;
            default:
                // reading the field makes sure MediaHelpers is initialised
                Dispatchers dispatchers2 = MediaHelpers.UNSPECIFIED_PACKED;
                // Ids of 12 and above, and negative ids, reach this branch. obj is still null
                // here, so the state is cleared to null.
                mutableState.setValue(obj);
                return unit;
        }
    }

    public ToggleAction(MutableState mutableState, int i) {
        this.id = i;
        this.state = mutableState;
    }
}
