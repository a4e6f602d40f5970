/*
 * Coroutine body that starts five repository jobs against the scope it was created with, passing
 * the profile only to the StartPlaylistSync job. invoke calls create, which records the scope
 * argument in the new copy's scope field, and then runs that copy's invokeSuspend, which reads the
 * field back. The body's result is the value returned by the last of the five calls.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import com.zenvato.streamtv.data.model.UserProfile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UserProfileSyncCoroutine extends SuspendLambda implements Function2 {
    /**
     * Set only in create; calling invokeSuspend on an instance that did not come from create would
     * cast a null scope.
     */
    public Object scope;
    public final PlaylistRepository repository;
    public final UserProfile profile;

    public UserProfileSyncCoroutine(PlaylistRepository playlistRepository, UserProfile userProfile, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
        this.profile = userProfile;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserProfileSyncCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        UserProfileSyncCoroutine userProfileSyncCoroutine = new UserProfileSyncCoroutine(this.repository, this.profile, continuation);
        userProfileSyncCoroutine.scope = value;
        return userProfileSyncCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        PlaylistRepository playlistRepository = this.repository;
        // Launches each sync job in parallel within the same scope
        o4.D_2.A(coroutineScope, null, null, new RefreshPlaylistsContinuation(playlistRepository, null), 3);
        o4.D_2.A(coroutineScope, null, null, new ReloadPlaylistsContinuation(playlistRepository, null), 3);
        o4.D_2.A(coroutineScope, null, null, new SyncPlaylistsContinuation(playlistRepository, null), 3);
        o4.D_2.A(coroutineScope, null, null, new StartPlaylistSync(playlistRepository, this.profile, null), 3);
        return o4.D_2.A(coroutineScope, null, null, new FetchStreamStatus(playlistRepository, null), 3);
    }
}
