/*
 * A coroutine body that runs an optional action once if a boolean state is true when it starts.
 * create copies the action and state into a fresh instance for each continuation. invoke builds
 * that instance and runs its body right away, and the body finishes without suspending.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagCheckedCoroutine extends SuspendLambda implements Function2 {
    public final Function0 action;
    public final Q.c0_2 flagState;

    public FlagCheckedCoroutine(Function0 action, Q.c0_2 flagState, Continuation continuation) {
        this.action = action;
        this.flagState = flagState;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FlagCheckedCoroutine(this.action, this.flagState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A new instance per call keeps the continuation of one run apart from any other.
        return ((FlagCheckedCoroutine) create((o4.B_2) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        Q.X0_2 flag = this.flagState;
        l4.m_2 pattern = EpisodeCard.pattern;
        // The flag is read once at the start; a later change does not trigger the action.
        if (((Boolean) flag.getValue()).booleanValue()) {
            Function0 function = this.action;
            // The action may be null, in which case nothing runs even when the flag is true.
            if (function != null) {
                function.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
