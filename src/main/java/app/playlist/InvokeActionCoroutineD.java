/*
 * Adapts a Function0 into a suspend-lambda body that takes two arguments: it calls the action one
 * time and finishes with Unit, dropping the action's return value. create produces a new instance
 * around the same action for the given continuation, and invoke starts that instance immediately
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

public final class InvokeActionCoroutineD extends SuspendLambda implements Function2 {
    public final Function0 action;

    public InvokeActionCoroutineD(Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionCoroutineD(continuation, this.action);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvokeActionCoroutineD) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // This call has no try block, so if the action throws, the body does not reach the Unit
        // return.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
