/*
 * Coroutine body whose only work is calling DvrManager.restoreState with the captured Context.
 */
package app.player2;

import android.content.Context;
import app.dvr.DvrManager;

public final class ShowNoticeJob extends T3.i_2 implements c4.f_2 {
    public final Context context;

    public ShowNoticeJob(Context context, R3.d_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new ShowNoticeJob(context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowNoticeJob showNoticeJob = (ShowNoticeJob) create((o4.B_2) scope, (R3.d_2) continuation);
        // The body runs synchronously, and invoke returns the unit value.
        N3.F_2 unit = N3.F_2.a;
        showNoticeJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t0.c_2.L(result);
        DvrManager.restoreState(this.context);
        return N3.F_2.a;
    }
}
