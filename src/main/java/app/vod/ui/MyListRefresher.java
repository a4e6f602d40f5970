/*
 * Coroutine body that detects a movie disappearing from movieState and reacts with the onEmpty
 * callback. flagState persists between runs and remembers whether a movie was seen, so a null
 * movie triggers the callback only after a non-null one. Each launch gets a fresh instance from
 * create, and invoke runs the body to completion without suspending.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import t0.c_2;

public final class MyListRefresher extends SuspendLambda implements Function2 {
    public final Function0 onEmpty;
    public final MutableState movieState;
    /**
     * Must hold a non-null Boolean, because it is unboxed whenever the movie is null.
     */
    public final MutableState flagState;

    public MyListRefresher(Function0 function0, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.onEmpty = function0;
        this.movieState = mutableState;
        this.flagState = mutableState2;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        MutableState mutableState = this.movieState;
        MutableState mutableState2 = this.flagState;
        return new MyListRefresher(this.onEmpty, mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MyListRefresher myListRefresher = (MyListRefresher) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        myListRefresher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        c_2.L(result);
        VodMovie vodMovie = (VodMovie) this.movieState.getValue();
        MutableState mutableState = this.flagState;
        // The flag is set while a movie is present; when the movie goes away, it is cleared and onEmpty runs once.
        if (vodMovie != null) {
            mutableState.setValue(Boolean.TRUE);
        } else if (((Boolean) mutableState.getValue()).booleanValue()) {
            mutableState.setValue(Boolean.FALSE);
            // Clearing comes before the callback, so a run triggered from inside onEmpty sees
            // false and skips it.
            this.onEmpty.invoke();
        }
        return Unit.INSTANCE;
    }
}
