/*
 * Holds the suspended state of repository.loadContent, with one saved repository slot, and
 * re-enters loadContent with itself when resumed.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncResumeContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public SyncResumeContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Kept in result so that the call below, which receives this object, can see the value it
        // was resumed with.
        this.result = result;
        // Flags the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadContent(this);
    }
}
