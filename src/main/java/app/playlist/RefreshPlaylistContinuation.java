/*
 * Continuation for repository.refreshPlaylist that, when resumed, calls refreshPlaylist again with
 * two nulls and itself.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshPlaylistContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public RefreshPlaylistContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object refreshed = this.repository.refreshPlaylist(null, null, this);
        // COROUTINE_SUSPENDED is returned as is so the suspension continues; a finished value v is
        // boxed, becoming Result(v).
        return refreshed == CoroutineSingletons.COROUTINE_SUSPENDED ? refreshed : new Result(refreshed);
    }
}
