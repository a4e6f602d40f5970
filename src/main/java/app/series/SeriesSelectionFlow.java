/*
 * Coroutine body that keeps flagState in step with seriesState and runs onEmpty when the selection
 * goes from set to empty. While a series is selected it sets the flag. When the series is null and
 * the flag is still set, it clears the flag and invokes onEmpty.
 */
package app.series;

import com.zenvato.streamtv.data.model.SeriesItem;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SeriesSelectionFlow extends SuspendLambda implements Function2 {
    public final Function0<Unit> onEmpty;
    public final MutableState<SeriesItem> seriesState;
    public final MutableState<Boolean> flagState;

    public SeriesSelectionFlow(Function0 onEmpty, MutableState seriesState, MutableState flagState, Continuation completion) {
        super(2, completion);
        this.onEmpty = onEmpty;
        this.seriesState = seriesState;
        this.flagState = flagState;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        MutableState seriesState = this.seriesState;
        MutableState flagState = this.flagState;
        // Keeps the same onEmpty and both states; only the continuation is new.
        return new SeriesSelectionFlow(onEmpty, seriesState, flagState, completion);
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // invokeSuspend runs for its side effects, and Unit is returned whatever it yields; the
        // body never suspends.
        SeriesSelectionFlow result = (SeriesSelectionFlow) create((CoroutineScope) o1, (Continuation) o2);
        Unit obj1 = Unit.INSTANCE;
        result.invokeSuspend(obj1);
        return obj1;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState<SeriesItem> mutableState = this.seriesState;
        MutableState<Boolean> mutableState2 = this.flagState;
        if (((SeriesItem) mutableState.getValue()) != null) {
            mutableState2.setValue(Boolean.TRUE);
        } else if (((Boolean) mutableState2.getValue()).booleanValue()) {
            mutableState2.setValue(Boolean.FALSE);
            this.onEmpty.invoke();
        }
        return Unit.INSTANCE;
    }
}
