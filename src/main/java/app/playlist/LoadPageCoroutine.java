/*
 * Coroutine body that calls repository.restoreBackup with the stored backupName and completes with
 * whatever that call returns, not Unit. create copies both the repository and the name into a
 * fresh instance bound to the given continuation, and invoke runs that copy at once.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadPageCoroutine extends SuspendLambda implements Function2 {
    public final PlaylistRepository repository;
    public final String backupName;

    public LoadPageCoroutine(PlaylistRepository playlistRepository, String backupName, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
        this.backupName = backupName;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadPageCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadPageCoroutine(this.repository, this.backupName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        String backupName = this.backupName;
        // The value from restoreBackup is returned directly as the coroutine's result, and an
        // exception from it propagates because nothing catches it.
        return playlistRepository.restoreBackup(backupName);
    }
}
