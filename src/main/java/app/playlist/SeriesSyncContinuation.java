/*
 * Suspended state for repository.reloadAll, with saved repository and TextScale slots, which calls
 * reloadAll again with false and itself when resumed.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import app.ui.effects.TextScale;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SeriesSyncContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public TextScale savedTextScale;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public SeriesSyncContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit is turned on and the low bits are kept, so a label of 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.reloadAll(false, this);
    }
}
