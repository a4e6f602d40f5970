/*
 * Replays one of eight render calls that all take the same PlaylistRepository, c4.a_2 callback and
 * flag word. The caller picks the call through the last constructor argument, which is stored as
 * variant.
 */
package app.ui3;

import app.media.MediaTypeParser;
import app.playlist.PlaylistRepository;
import app.recordings.ui.SourceScreenKt;
import app.ui.ComposeUiKt;
import app.util.ChannelUtils;

public final class DispatchLambda implements c4.f_2 {
    public final int variant;
    public final int changedFlags;
    public final c4.a_2 onAction;
    public final PlaylistRepository state;

    public DispatchLambda(PlaylistRepository playlistRepository, c4.a_2 function0, int i, int i2) {
        // The variant is taken from the caller unchecked. Values 0 to 6 select a named case, and
        // any other value, including a negative one, falls through to SourceSetupScreen.
        this.variant = i2;
        this.state = playlistRepository;
        this.onAction = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // The cast happens before the switch, so a wrong first argument fails for every variant.
        // The second argument is unboxed only to force the Integer cast, and its value is not
        // used.
        Q.m_2 composer = (Q.m_2) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Every branch passes changedFlags | 1 through Q.d_2.d0. For example, 4 becomes 5
                // and 5 stays 5.
                MediaTypeParser.renderFilterHeader(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            case 1:
                ComposeUiKt.ManageRepositoryDialog(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            case 2:
                OptionComponents.repositoryDialog(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            case 3:
                OptionComponents.showRepositoryDialog(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            case 4:
                MediaTypeParser.renderFavorites(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            case 5:
                MediaTypeParser.renderPlaylist(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            case 6:
                ChannelUtils.HomeScreenContent(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            default:
                SourceScreenKt.SourceSetupScreen(this.state, this.onAction, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
        }
    }
}
