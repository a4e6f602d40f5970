/*
 * Coroutine body whose only step is repository.restoreBackup(backupName), and whose result is
 * exactly what that call returns. Every invoke goes through create, which builds a new instance
 * carrying the same repository and name and the supplied continuation, then starts that instance
 * with Unit.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageLoadCoroutine extends SuspendLambda implements Function2 {
    public final PlaylistRepository repository;
    public final String backupName;

    public PageLoadCoroutine(PlaylistRepository playlistRepository, String backupName, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
        this.backupName = backupName;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PageLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PageLoadCoroutine(this.repository, this.backupName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        String backupName = this.backupName;
        // With no try block and no wrapping, a returned value is passed straight through and a
        // thrown exception ends the body.
        return playlistRepository.restoreBackup(backupName);
    }
}
