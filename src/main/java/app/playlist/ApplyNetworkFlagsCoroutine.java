/*
 * Runs three repository refreshes in sequence as a coroutine body: series first, then movies, then
 * the general refresh, each passed true. invoke builds a fresh copy through create, bound to the
 * given continuation, and runs that copy's body at once with Unit. Any exception ends the sequence
 * early and is swallowed, so the body always completes with Unit.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyNetworkFlagsCoroutine extends SuspendLambda implements Function2 {
    public final PlaylistRepository repository;

    public ApplyNetworkFlagsCoroutine(PlaylistRepository playlistRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyNetworkFlagsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyNetworkFlagsCoroutine(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // If refreshSeries throws, neither later refresh runs, and the failure is never reported
        // to the caller.
        try {
            PlaylistRepository playlistRepository = this.repository;
            playlistRepository.refreshSeries(true);
            playlistRepository.refreshMovies(true);
            playlistRepository.refresh(true);
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
