/*
 * Coroutine body with one step, repository.restoreStartupState(), after which it completes with
 * Unit. Calls to invoke never reuse this instance: create makes a new one around the same
 * repository for the supplied continuation, and that new instance is run with Unit.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadDataCoroutine extends SuspendLambda implements Function2 {
    public final PlaylistRepository repository;

    public ReloadDataCoroutine(PlaylistRepository playlistRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReloadDataCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReloadDataCoroutine(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        // The call runs synchronously inside invokeSuspend, and any exception it raises escapes,
        // because there is no try block.
        playlistRepository.restoreStartupState();
        return Unit.INSTANCE;
    }
}
