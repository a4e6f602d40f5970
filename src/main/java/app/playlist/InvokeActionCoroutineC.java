/*
 * Coroutine body holding one Function0, which it calls exactly once per run and then completes
 * with Unit, discarding the action's result. invoke never runs this instance directly: it asks
 * create for a copy that has the same action and the given continuation, and runs that copy with
 * Unit.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionCoroutineC extends SuspendLambda implements Function2 {
    public final Function0 action;

    public InvokeActionCoroutineC(Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionCoroutineC(continuation, this.action);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvokeActionCoroutineC) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // The action runs synchronously with no suspension point, and any exception it throws
        // propagates out uncaught.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
