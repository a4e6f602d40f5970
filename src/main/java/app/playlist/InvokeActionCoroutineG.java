/*
 * Packages a Function0 as a coroutine body accepting a scope and continuation. The body calls the
 * action once and then completes with Unit, whatever the action returns. invoke delegates to
 * create for a fresh instance tied to the given continuation and sharing the action, then runs it
 * with Unit.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionCoroutineG extends SuspendLambda implements Function2 {
    public final Function0 action;

    public InvokeActionCoroutineG(Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionCoroutineG(continuation, this.action);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvokeActionCoroutineG) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // The action is invoked once per run with no catch, so its exception propagates, and its
        // return value is dropped.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
