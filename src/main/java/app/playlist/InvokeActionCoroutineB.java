/*
 * Turns a stored Function0 into a coroutine body of arity two: the body calls the action once and
 * always answers Unit, whatever the action returns. Each invoke goes through create, which builds
 * a new instance holding the same action and the supplied continuation, then starts it with Unit.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionCoroutineB extends SuspendLambda implements Function2 {
    public final Function0 action;

    public InvokeActionCoroutineB(Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionCoroutineB(continuation, this.action);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvokeActionCoroutineB) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // Nothing catches a failure here, so an exception from the action leaves invokeSuspend
        // unchanged, and Unit is returned only on success.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
