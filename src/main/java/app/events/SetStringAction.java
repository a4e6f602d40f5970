package app.events;

import Q.c0_2;

/**
 * Writes the captured string into a single state holder when invoked.
 */
public final class SetStringAction implements c4.a_2 {
    public final int kind;
    public final c0_2 state;
    public final String value;

    public SetStringAction(String str, c0_2 mutableState, int i) {
        this.kind = i;
        this.value = str;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Every kind, including unlisted values, does the same write. The result never depends on
        // kind, so a new kind needs no new case.
        switch (this.kind) {
            case 0:
                this.state.setValue(this.value);
                return N3.F_2.a;
            case 1:
                this.state.setValue(this.value);
                return N3.F_2.a;
            case 2:
                this.state.setValue(this.value);
                return N3.F_2.a;
            case 3:
                this.state.setValue(this.value);
                return N3.F_2.a;
            case 4:
                this.state.setValue(this.value);
                return N3.F_2.a;
            case 5:
                this.state.setValue(this.value);
                return N3.F_2.a;
            case 6:
                this.state.setValue(this.value);
                return N3.F_2.a;
            case 7:
                this.state.setValue(this.value);
                return N3.F_2.a;
            default:
                this.state.setValue(this.value);
                return N3.F_2.a;
        }
    }
}
