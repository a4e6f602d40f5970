/*
 * Holds one paused loadCategories call: the repository it runs on, the step reached in label, the
 * value it resumes with and a saved repository.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * State for a suspended loadCategories call. Resuming stores the result, flags the label, then
 * re-enters loadCategories with this object.
 */
public final class LoadCategoriesCallContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public LoadCategoriesCallContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit makes label negative but keeps its low bits, so label 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadCategories(this);
    }
}
