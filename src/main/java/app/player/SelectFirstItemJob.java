/*
 * Coroutine body that fills an empty selection state with O3.n_2.F0 applied to a list. An existing
 * selection is never overwritten, and an empty list leaves the state null. Running it repeatedly
 * is harmless, because after the first successful run the selection is no longer null and nothing
 * changes.
 */
package app.player;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelectFirstItemJob extends SuspendLambda implements Function2 {
    public final List items;
    public final Q.c0_2 selected;

    public SelectFirstItemJob(List list, Q.c0_2 selectedState, Continuation completion) {
        super(2, completion);
        this.items = list;
        this.selected = selectedState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SelectFirstItemJob(this.items, this.selected, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SelectFirstItemJob selectFirstItemJob = (SelectFirstItemJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        selectFirstItemJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        Q.c0_2 selectedState = this.selected;
        // Only a null selection is replaced, so a choice made elsewhere survives this job.
        if (selectedState.getValue() == null) {
            List list = this.items;
            // The emptiness check runs before F0, so F0 is never given an empty list here.
            if (!list.isEmpty()) {
                selectedState.setValue(O3.n_2.F0(list));
            }
        }
        return Unit.INSTANCE;
    }
}
