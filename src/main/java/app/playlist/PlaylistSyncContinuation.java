/*
 * Continuation object for repository.loadCategoryMovies, with slots for a repository and two
 * strings. When resumed, it re-enters loadCategoryMovies with null and itself.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaylistSyncContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public String savedFirstArgument;
    public String savedSecondArgument;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public PlaylistSyncContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit without touching the low bits, so a label of 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadCategoryMovies(null, this);
    }
}
