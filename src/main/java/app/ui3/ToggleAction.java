/*
 * A zero-argument action with three behaviours chosen by type. Type 0 flips a Boolean state, type
 * 1 runs a callback only when flag is set, and any other type sets DVR safe mode on a
 * PlaylistRepository to the inverse of flag.
 */
package app.ui3;

import app.playlist.PlaylistRepository;

public final class ToggleAction implements c4.a_2 {
    public final boolean flag;
    public final Object target;
    public final int type;

    public ToggleAction(int type, Object target, boolean z) {
        this.type = type;
        this.flag = z;
        this.target = target;
    }

    /**
     * This constructor fixes type at 2, which invoke handles in its default branch.
     */
    public ToggleAction(PlaylistRepository repository, boolean z) {
        this.type = 2;
        this.target = repository;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                Q.c0_2 state = (Q.c0_2) this.target;
                // When the state is true and flag is false, nothing happens, so with flag false
                // the action can only switch the state on. With flag true it toggles in both
                // directions.
                if (((Boolean) state.getValue()).booleanValue() && !this.flag) {
                    return N3.F_2.a;
                }
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return N3.F_2.a;
            case 1:
                if (this.flag) {
                    ((c4.a_2) this.target).invoke();
                }
                return N3.F_2.a;
            default:
                // A flag of true disables safe mode, and a flag of false enables it.
                boolean z = !this.flag;
                ((PlaylistRepository) this.target).setDvrSafeModeEnabled(z);
                return N3.F_2.a;
        }
    }
}
