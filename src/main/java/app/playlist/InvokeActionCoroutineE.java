/*
 * Runs a captured Function0 as the whole body of a two-parameter coroutine, calling it once and
 * completing with Unit regardless of its return value. invoke hands the scope and continuation to
 * create, which clones the instance around the same action, and then drives the clone's
 * invokeSuspend with Unit.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionCoroutineE extends SuspendLambda implements Function2 {
    public final Function0 action;

    public InvokeActionCoroutineE(Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionCoroutineE(continuation, this.action);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvokeActionCoroutineE) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // The action is called directly inside invokeSuspend, so it blocks the resuming thread
        // until it returns and its exceptions escape unhandled.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
