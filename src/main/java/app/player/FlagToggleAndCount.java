/*
 * Coroutine body that consumes a boolean flag. If CategoryTheme.readBoolean reports it as set, the
 * body clears it and adds one to an integer counter held in a second state. Each run changes at
 * most one step. For example, with the flag set and the counter at 3, the flag becomes false and
 * the counter becomes 4. A second run then changes nothing until the flag is set again.
 */
package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagToggleAndCount extends SuspendLambda implements Function2 {
    public final Q.c0_2 flag;
    public final Q.c0_2 counter;

    public FlagToggleAndCount(Q.c0_2 flagState, Q.c0_2 counterState, Continuation completion) {
        super(2, completion);
        this.flag = flagState;
        this.counter = counterState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FlagToggleAndCount(this.flag, this.counter, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FlagToggleAndCount flagToggleAndCount = (FlagToggleAndCount) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        flagToggleAndCount.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        Q.c0_2 flagState = this.flag;
        // Clearing the flag before incrementing means one set flag yields exactly one increment
        // per run.
        if (CategoryTheme.readBoolean(flagState)) {
            flagState.setValue(Boolean.FALSE);
            Q.c0_2 counterState = this.counter;
            // The counter must hold a Number, or the cast throws; the new value is boxed as an
            // Integer.
            counterState.setValue(Integer.valueOf(((Number) counterState.getValue()).intValue() + 1));
        }
        return Unit.INSTANCE;
    }
}
