/*
 * Runs an action once if a boolean state is true at the moment the coroutine body executes, then
 * completes with Unit without suspending. Each invoke call goes through create, so every run gets
 * its own instance tied to the supplied continuation.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PendingCallCoroutine extends SuspendLambda implements Function2 {
    public final Function0 action;
    public final Q.c0_2 flagState;

    public PendingCallCoroutine(Function0 action, Q.c0_2 flagState, Continuation continuation) {
        // The superclass is set up first with arity 2, which matches the scope and continuation
        // that invoke takes.
        super(2, continuation);
        this.action = action;
        this.flagState = flagState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PendingCallCoroutine(this.action, this.flagState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PendingCallCoroutine) create((o4.B_2) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        Q.X0_2 flag = this.flagState;
        l4.m_2 pattern = EpisodeCard.pattern;
        // The state is sampled once. If it is false the coroutine ends without calling the action;
        // if it is true, the action must be non-null.
        if (((Boolean) flag.getValue()).booleanValue()) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
