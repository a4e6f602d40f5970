/*
 * Coroutine body that calls repository.refreshAll once and completes with Unit. create makes a new
 * instance that shares the same repository and is bound to the given continuation. invoke chains
 * create and invokeSuspend, so each call runs on its own copy.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchStatusCoroutine extends SuspendLambda implements Function2 {
    public final PlaylistRepository repository;

    public FetchStatusCoroutine(PlaylistRepository playlistRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchStatusCoroutine(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchStatusCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        // There is no try block here, unlike the body in ApplyNetworkFlagsCoroutine, so an
        // exception from refreshAll propagates out of invokeSuspend.
        playlistRepository.refreshAll();
        return Unit.INSTANCE;
    }
}
