/*
 * Coroutine wrapper for a single Function0 that, on each run, invokes it once and completes with
 * Unit while ignoring its result. The constructor only stores the action. create rebuilds the
 * instance with that action and a new continuation, and invoke runs the rebuilt instance at once.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionCoroutineF extends SuspendLambda implements Function2 {
    public final Function0 action;

    public InvokeActionCoroutineF(Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionCoroutineF(continuation, this.action);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvokeActionCoroutineF) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // Because no exception handling surrounds this call, a throwing action ends the body with
        // that exception instead of Unit.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
