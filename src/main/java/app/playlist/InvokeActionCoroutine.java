/*
 * Wraps a Function0 as a two-argument coroutine body that runs the action once and completes with
 * Unit, ignoring the action's own return value. create copies the action into a new instance bound
 * to the given continuation, and invoke runs that copy's body straight away with Unit.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionCoroutine extends SuspendLambda implements Function2 {
    public final Function0 action;

    public InvokeActionCoroutine(Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionCoroutine(continuation, this.action);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvokeActionCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // Runs on whatever thread resumes the coroutine, and an exception from the action is not
        // caught here.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
