/*
 * Holds the suspended state of the static PlaylistRepository.loadCatalog, with slots for a saved
 * repository, string and flag. When resumed, it re-enters that call and passes itself as the
 * continuation.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CatalogLoadContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public String savedArgument;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public CatalogLoadContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the top bit of label and keeps the low bits, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return PlaylistRepository.loadCatalog(this.repository, null, false, this);
    }
}
