/*
 * Applies one small update to a single state holder, picked by kind. The updates clear or set
 * boolean flags through ComposeUiKt, SeriesDetailScreens and o_2 helpers, step an integer through
 * a fixed cycle, store a text marker, invert a flag, count up, or set the value to null. Kind
 * values that match no case, such as 2, 3, 6, 7, 9, 13, 17, 19, 26 and anything above 28, fall to
 * the default branch and set the state to null.
 */
package app.events;

import Q.c0_2;

import app.series.SeriesDetailScreens;

import app.ui.ComposeUiKt;

public final class ProfileFormResetAction implements c4.a_2 {
    public final int kind;
    public final c0_2 state;

    public ProfileFormResetAction(c0_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        c0_2 mutableState;
        switch (this.kind) {
            case 0:
                // Kinds 0, 11 and 15 all clear a boolean through setBooleanState; kinds 1 and 5
                // set a toggle on and kind 4 sets it off.
                ComposeUiKt.setBooleanState(this.state, false);
                return N3.F_2.a;
            case 1:
                ComposeUiKt.setToggle(this.state, true);
                return N3.F_2.a;
            case 4:
                ComposeUiKt.setToggle(this.state, false);
                return N3.F_2.a;
            case 5:
                ComposeUiKt.setToggle(this.state, true);
                return N3.F_2.a;
            case 8:
                // Steps through 3, 7, 10, 12 and 16, then back to 3
                mutableState = this.state;
                // Any value outside the cycle also maps to 3, so an unexpected start such as 5
                // resets to 3, as does 16. Trace for 10: the first two tests pass by, i becomes 12
                // and the innermost test is skipped, so 12 is stored.
                int intValue = ComposeUiKt.readInt(mutableState);
                int i = 7;
                if (intValue != 3) {
                    if (intValue != 7) {
                        i = 12;
                        if (intValue != 10) {
                            i = intValue != 12 ? 3 : 16;
                        }
                    } else {
                        i = 10;
                    }
                }
                mutableState.setValue(i);
                return N3.F_2.a;
            case 10:
                // Kinds 10 and 14 store the text marker NONE rather than null.
                this.state.setValue("NONE");
                return N3.F_2.a;
            case 11:
                ComposeUiKt.setBooleanState(this.state, false);
                return N3.F_2.a;
            case 12:
                // Kind 12 repeats the kind 8 cycle on its own state; e.g. 7 becomes 10 and 12
                // becomes 16.
                mutableState = this.state;
                intValue = ComposeUiKt.readInt(mutableState);
                i = 7;
                if (intValue != 3) {
                    if (intValue != 7) {
                        i = 12;
                        if (intValue != 10) {
                            i = intValue != 12 ? 3 : 16;
                        }
                    } else {
                        i = 10;
                    }
                }
                mutableState.setValue(i);
                return N3.F_2.a;
            case 14:
                this.state.setValue("NONE");
                return N3.F_2.a;
            case 15:
                ComposeUiKt.setBooleanState(this.state, false);
                return N3.F_2.a;
            case 16:
                mutableState = this.state;
                // XOR with true inverts the flag read by unboxBooleanAlt, so false becomes true.
                mutableState.setValue(Boolean.valueOf(ComposeUiKt.unboxBooleanAlt(mutableState) ^ true));
                return N3.F_2.a;
            case 18:
                mutableState = this.state;
                // Adds one to the current number, e.g. 4 becomes 5. The value must be a Number,
                // and at Integer.MAX_VALUE the int addition wraps to Integer.MIN_VALUE.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                return N3.F_2.a;
            case 20:
                this.state.setValue(Boolean.FALSE);
                return N3.F_2.a;
            case 21:
                // Kinds 21 to 24 clear a flag through SeriesDetailScreens.setFlag, and kind 25
                // sets it.
                SeriesDetailScreens.setFlag(this.state, false);
                return N3.F_2.a;
            case 22:
                SeriesDetailScreens.setFlag(this.state, false);
                return N3.F_2.a;
            case 23:
                SeriesDetailScreens.setFlag(this.state, false);
                return N3.F_2.a;
            case 24:
                SeriesDetailScreens.setFlag(this.state, false);
                return N3.F_2.a;
            case 25:
                SeriesDetailScreens.setFlag(this.state, true);
                return N3.F_2.a;
            case 27:
                // Kinds 27 and 28 both pass the state and true to o_2.k.
                com.google.android.gms.internal.cast.o_2.k(this.state, true);
                return N3.F_2.a;
            case 28:
                com.google.android.gms.internal.cast.o_2.k(this.state, true);
                return N3.F_2.a;
            default:
                mutableState = this.state;
                // The default also covers every unlisted kind, so an unknown kind clears the state
                // rather than throwing.
                mutableState.setValue(null);
                return N3.F_2.a;
        }
    }
}
