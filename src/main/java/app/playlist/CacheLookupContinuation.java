/*
 * Holds the suspended state of repository.resolveHostIp and restarts that call with itself when
 * resumed.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheLookupContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public CacheLookupContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping its low bits, so a label of 1 becomes
        // Integer.MIN_VALUE + 1 before the call below receives this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.resolveHostIp(this);
    }
}
