/*
 * Stores the outcome of a suspended repository.loadPlaylist call and, when resumed, calls
 * loadPlaylist again with null and itself.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelSyncContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public ChannelSyncContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit is set and the low bits are kept, so a label of 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadPlaylist(null, this);
    }
}
