/*
 * Wraps one of two composable calls as a single two-argument function, and kind chooses which one
 * runs. Kind 0 forwards a download item, its progress, callbacks and modifier to
 * ReplayUiUtils.downloadButton. Kind 1 forwards a title, modifier, CastSession and position to
 * com.google.android.gms.internal.cast.o_2.l. Each constructor fixes kind and writes its arguments
 * into the same shared fields, so source, handler, value and onSuccess mean different things for
 * each kind, and invoke casts them back to match.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.download.VodDownloadItem;
import app.replay.ReplayUiUtils;

public final class CastAction implements Function2 {

    public final int kind;
    public final Function0 onSuccess;
    /**
     * Holds the delete callback (Function1) for kind 0 and the CastSession for kind 1.
     */
    public final Object handler;
    /**
     * Download progress for kind 0, position in seconds for kind 1.
     */
    public final float value;


    public final c0.o_2 options;
    /**
     * Holds the constructor's first int argument, whatever it means; invoke ORs it with 1 and
     * passes the result through Q.d_2.d0.
     */
    public final int seconds;
    /**
     * The constructor's second int argument, passed unchanged as the last argument of either call.
     */
    public final int limit;

    /**
     * The VodDownloadItem for kind 0, the title String for kind 1.
     */
    public final Object source;




    public CastAction(
        final VodDownloadItem item,
        final float progress,
        final Function0 onSuccess,
        final Function1 onDelete,
        final c0.o_2 modifier,
        final int flags,
        final int flags2
    ) {
        this.kind = 0;
        this.source = item;
        this.value = progress;
        this.onSuccess = onSuccess;
        this.handler = onDelete;
        this.options = modifier;
        this.seconds = flags;
        this.limit = flags2;
    }

    public CastAction(
        final String title,
        final c0.o_2 modifier,
        final CastSession session,
        final float positionSeconds,
        final Function0 onError,
        final int flags,
        final int flags2
    ) {
        this.kind = 1;
        this.source = title;
        this.options = modifier;
        this.handler = session;
        this.value = positionSeconds;
        this.onSuccess = onError;
        this.seconds = flags;
        this.limit = flags2;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        return switch (kind) {
            case 0 -> {

                Q.m_2 $composer = (Q.m_2) p1;

                ((Integer) p2).intValue();
                // The unboxed second argument above is discarded, but the cast still throws
                // ClassCastException if it is not an Integer.
                int $changed2 = Q.d_2.d0(seconds | 1);
                ReplayUiUtils.downloadButton((VodDownloadItem) source, value, onSuccess, (Function1) handler, options, $composer, $changed2, limit);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                Q.m_2 $composer = (Q.m_2) p1;

                ((Integer) p2).intValue();
                int $changed2 = Q.d_2.d0(seconds | 1);
                com.google.android.gms.internal.cast.o_2.l(
                    (String) source,
                    options,
                    (CastSession) handler,
                    value,
                    onSuccess, $composer,
                    $changed2,
                    limit
                );
                yield Unit.INSTANCE;
            }
            // Only kinds 0 and 1 can come from the constructors; any other value would do nothing
            // and return Unit.
            default -> Unit.INSTANCE;
        };
    }

}
