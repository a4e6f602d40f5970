/*
 * A two-argument callback that forwards stored search data and callbacks to
 * SearchScreenUtils.SearchContent. Its first argument is cast to the Q.m_2 that call expects.
 * Every other argument is captured at construction and passed in a fixed order. The second
 * argument is unboxed as an Integer and discarded, and the stored flags value is ORed with 1 and
 * passed through Q.d_2.d0 as the final argument.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.playlist.PlaylistRepository;

public final class PlayerStateAction implements Function2 {

    public final Function0 onDismiss;
    public final Function1 onClick;
    public final Function1 onClose;
    public final Function2 onNavigate;
    public final int flags;
    public final PlaylistRepository navigator;
    public final String title;
    public final String url;



    public final Function1 onLoad;


    public PlayerStateAction(
        final PlaylistRepository navigator,
        final String url,
        final String title,
        final Function1 onClick,
        final Function0 onDismiss,
        final Function2 onNavigate,
        final Function1 onLoad,
        final Function1 onClose,
        final int flags
    ) {
        this.navigator = navigator;
        this.url = url;
        this.title = title;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onNavigate = onNavigate;
        this.onLoad = onLoad;
        this.onClose = onClose;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Q.m_2 $composer = (Q.m_2) p1;

        ((Integer) p2).intValue();
        int $changed2 = Q.d_2.d0(flags | 1);
        // The call order differs from the field order: onClick comes before onDismiss, onNavigate
        // before onLoad, and onClose last.
        SearchScreenUtils.SearchContent(navigator, url, title, onClick, onDismiss, onNavigate, onLoad, onClose, $composer, $changed2);
        return Unit.INSTANCE;
    }

}
