package app.events;

import Q.c0_2;

import com.zenvato.streamtv.data.model.PlaylistConfig;

/**
 * Writes the config's id into the state. Every kind does the same.
 */
public final class SetPlaylistIdAction implements c4.a_2 {
    public final int kind;
    public final PlaylistConfig config;
    public final c0_2 state;

    public SetPlaylistIdAction(PlaylistConfig playlistConfig, c0_2 mutableState, int i) {
        this.kind = i;
        this.config = playlistConfig;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The id is read when invoked, not when the action is built.
                this.state.setValue(this.config.getId());
                return N3.F_2.a;
            case 1:
                this.state.setValue(this.config.getId());
                return N3.F_2.a;
            case 2:
                this.state.setValue(this.config.getId());
                return N3.F_2.a;
            case 3:
                this.state.setValue(this.config.getId());
                return N3.F_2.a;
            case 4:
                this.state.setValue(this.config.getId());
                return N3.F_2.a;
            default:
                this.state.setValue(this.config.getId());
                return N3.F_2.a;
        }
    }
}
