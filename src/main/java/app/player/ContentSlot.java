/*
 * Composable-slot function that forwards its stored repository, fullscreen flag, onDismiss
 * callback and c0.o_2 state to DrawableLoader.Content. It uses the composer it receives and a
 * value derived from the stored index. Every mode value takes the same path, so only the index
 * affects the call.
 */
package app.player;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentSlot implements Function2 {
    public final int mode;
    /**
     * Forced odd before it is passed to Q.d_2.d0; for example, 4 becomes 4|1 = 5, while 5 stays 5.
     */
    public final int index;
    public final Function2 onDismiss;
    public final boolean fullscreen;
    public final PlaylistRepository repository;
    public final c0.o_2 state;

    public ContentSlot(PlaylistRepository playlistRepository, boolean fullscreen, Function2 onDismiss, c0.o_2 state, int index, int mode) {
        this.mode = mode;
        this.repository = playlistRepository;
        this.fullscreen = fullscreen;
        this.onDismiss = onDismiss;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                Q.m_2 composer = (Q.m_2) composerArg;
                ((Integer) changedArg).intValue();
                // The incoming second argument is only unboxed and then ignored. The bits passed
                // on come from the stored index, not from the caller.
                int changedBits = Q.d_2.d0(this.index | 1);
                Function2 onDismiss = this.onDismiss;
                c0.o_2 state = this.state;
                DrawableLoader.Content(this.repository, this.fullscreen, onDismiss, state, composer, changedBits);
                return Unit.INSTANCE;
            }
            default: {
                Q.m_2 composer = (Q.m_2) composerArg;
                ((Integer) changedArg).intValue();
                int changedBits = Q.d_2.d0(this.index | 1);
                Function2 onDismiss = this.onDismiss;
                c0.o_2 state = this.state;
                DrawableLoader.Content(this.repository, this.fullscreen, onDismiss, state, composer, changedBits);
                return Unit.INSTANCE;
            }
        }
    }
}
