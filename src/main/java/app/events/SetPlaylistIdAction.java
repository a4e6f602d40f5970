/*
 * Stores the captured PlaylistConfig's id into the given state when invoked. Every kind, including
 * the default, takes the identical step, so each value of kind gives the same result.
 */
package app.events;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.model.PlaylistConfig;

public final class SetPlaylistIdAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final PlaylistConfig config;
    public final MutableState state;

    public SetPlaylistIdAction(PlaylistConfig playlistConfig, MutableState state, int kind) {
        this.kind = kind;
        this.config = playlistConfig;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The id is read from the config at invoke time, so getId() is called again on
                // each invocation.
                this.state.setValue(this.config.getId());
                return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue(this.config.getId());
                return kotlin.Unit.INSTANCE;
            case 2:
                this.state.setValue(this.config.getId());
                return kotlin.Unit.INSTANCE;
            case 3:
                this.state.setValue(this.config.getId());
                return kotlin.Unit.INSTANCE;
            case 4:
                this.state.setValue(this.config.getId());
                return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(this.config.getId());
                return kotlin.Unit.INSTANCE;
        }
    }
}
