/*
 * Coroutine body that reports a network failure to the UI. It clears the loading flag and writes a
 * message built from the captured exception. create copies the exception and both state holders
 * into a new instance, and invoke runs create and then invokeSuspend. Nothing suspends, so the
 * whole body runs in one call.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NetworkErrorLambda extends SuspendLambda implements Function2 {

    public final Exception $error;
    public final Q.c0_2 $loadingState;
    public final Q.c0_2 $messageState;

    public NetworkErrorLambda(Exception exc, Q.c0_2 mutableState, Q.c0_2 mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$error = exc;
        this.$loadingState = mutableState;
        this.$messageState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NetworkErrorLambda(this.$error, this.$loadingState, this.$messageState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NetworkErrorLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(obj);
        // The loading flag is cleared before the message is written.
        this.$loadingState.setValue(Boolean.FALSE);
        // The fixed prefix and getMessage() go to S4.p_2.A; getMessage() can be null for an
        // exception created without a message.
        this.$messageState.setValue(S4.p_2.A("Erreur r\u00e9seau: ", this.$error.getMessage()));
        return Unit.INSTANCE;
    }
}
