/*
 * Handles two click actions over one shared state holder, chosen by kind. Kind 0 flips a boolean
 * admin flag unless that would remove the required administrator. Any other kind adds or removes a
 * group of items from a set held in the state. The constructor captures every input, so invoke
 * reads only the fields and writes back to the same state.
 */
package app.events;

import Q.c0_2;

import android.content.Context;
import android.widget.Toast;

import java.util.Set;

public final class AdminToggleAction implements c4.a_2 {
    public final int kind;
    public final boolean checked;
    /**
     * Holds a Context for kind 0, used for the toast, and an Iterable of items for the set kinds;
     * invoke casts it to match the kind.
     */
    public final Object contributors;
    public final c0_2 state;

    public AdminToggleAction(boolean z, Object obj, c0_2 mutableState, int i) {
        this.kind = i;
        this.checked = z;
        this.contributors = obj;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.contributors;
        c0_2 mutableState = this.state;
        boolean z = this.checked;
        switch (i) {
            case 0:
                // When ProfileEditorContent.isFlagSet reports the state set and checked is false,
                // the flip is refused with a short toast saying at least one administrator profile
                // is required. Otherwise the boolean is inverted, e.g. true becomes false.
                if (ProfileEditorContent.isFlagSet(mutableState) && !z) {
                    Toast.makeText((Context) obj, "Au moins un profil Administrateur est requis.", 0).show();
                } else {
                    mutableState.setValue(Boolean.valueOf(!(Boolean) mutableState.getValue()));
                }
                return N3.F_2.a;
            default:
                // Adds or removes the given items from the selected set
                Set result;
                // When checked is true the current set and the items go through O3.I_2.f0, and
                // when it is false through g0; either way the returned set is written back with
                // setValue.
                if (z) {
                    result = O3.I_2.f0((Set) mutableState.getValue(), (Iterable) obj);
                } else {
                    result = O3.I_2.g0((Set) mutableState.getValue(), (Iterable) obj);
                }
                mutableState.setValue(result);
                return N3.F_2.a;
        }
    }
}
