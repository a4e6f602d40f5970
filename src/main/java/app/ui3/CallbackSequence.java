/*
 * Wraps two callbacks in a coroutine body that runs the first callback and then the second, if one
 * was given, without ever suspending. create copies both captured callbacks into a fresh instance
 * bound to the given continuation. invoke builds such an instance and runs its body straight away,
 * and invokeSuspend makes the calls in order.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Sequential executor.
 *
 * Runs a callback and then an optional second one.
 */
public final class CallbackSequence extends SuspendLambda implements Function2 {
    /**
     * This callback is invoked on every run, so a null here throws when the body executes.
     */
    public final Function0 first;
    /**
     * This callback may be null, in which case only the first callback runs.
     */
    public final Function0 second;

    public CallbackSequence(Function0 function0, Function0 function02, Continuation continuation) {
        super(2, continuation);
        this.first = function0;
        this.second = function02;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new CallbackSequence(this.first, this.second, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument reaches create but is not stored, so only the continuation from the
        // second argument affects the new instance.
        CallbackSequence continuationImpl = (CallbackSequence) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuationImpl.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(obj);
        // The first callback must finish before the second is started, and an exception from it
        // stops the second from running.
        this.first.invoke();
        Function0 function0 = this.second;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
