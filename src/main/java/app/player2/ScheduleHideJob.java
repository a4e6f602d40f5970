/*
 * Coroutine body that sets hideTimeout to the current wall-clock time plus 4000 ms, a deadline
 * four seconds ahead.
 */
package app.player2;

public final class ScheduleHideJob extends T3.i_2 implements c4.f_2 {
    public final Q.h0_2 hideTimeout;

    public ScheduleHideJob(Q.h0_2 hideTimeout, R3.d_2 continuation) {
        super(2, continuation);
        this.hideTimeout = hideTimeout;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new ScheduleHideJob(hideTimeout, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ScheduleHideJob scheduleHideJob = (ScheduleHideJob) create((o4.B_2) scope, (R3.d_2) continuation);
        N3.F_2 unit = N3.F_2.a;
        scheduleHideJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t0.c_2.L(result);
        // Stores an absolute deadline, not a duration.
        long millis = System.currentTimeMillis() + 4000L;
        this.hideTimeout.h(millis);
        return N3.F_2.a;
    }
}
