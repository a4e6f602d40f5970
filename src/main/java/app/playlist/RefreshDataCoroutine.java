/*
 * Coroutine body that calls repository.restoreStartupState once and completes with Unit. create
 * builds a new instance that shares the repository and is bound to the given continuation. invoke
 * runs create and then that copy's invokeSuspend with Unit, so the instance constructed first
 * never runs its own body through invoke.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshDataCoroutine extends SuspendLambda implements Function2 {
    public final PlaylistRepository repository;

    public RefreshDataCoroutine(PlaylistRepository playlistRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RefreshDataCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshDataCoroutine(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        // Nothing catches a failure from restoreStartupState, so it leaves invokeSuspend as an
        // exception rather than Unit.
        playlistRepository.restoreStartupState();
        return Unit.INSTANCE;
    }
}
