/*
 * Two-argument callback that forwards a stored label, start and end times and three callbacks to
 * RadixUtils.saveStream. Its first argument is cast to Q.m_2, and its second is unboxed as an
 * Integer and ignored. retryCount is not used as a count here: it is ORed with 1 and passed
 * through Q.d_2.d0 to form saveStream's last argument.
 */
package app.ui3;

import app.stream.RadixUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StreamSaveAction implements Function2 {

    public final String label;
    /**
     * Nothing here checks that startTime comes before endTime.
     */
    public final long startTime;
    public final long endTime;
    public final Function0 onStart;
    public final Function0 onStop;
    public final Function0 onError;
    public final int retryCount;

    public StreamSaveAction(
        final String label,
        final long startTime,
        final long endTime,
        final Function0 onStart,
        final Function0 onStop,
        final Function0 onError,
        final int retryCount
    ) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onError = onError;
        this.retryCount = retryCount;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Q.m_2 $composer = (Q.m_2) p1;

        ((Integer) p2).intValue();
        int $changed2 = Q.d_2.d0(retryCount | 1);

        RadixUtils.saveStream(
            label,
            startTime,
            endTime,
            onStart,
            onStop,
            onError,
            $composer,
            $changed2
        );
        return Unit.INSTANCE;
    }
}
