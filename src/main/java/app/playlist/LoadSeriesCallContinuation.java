/*
 * Holds one paused loadSeries call: the repository it runs on, a saved repository and argument,
 * the step reached in label and the resume value.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * State for a suspended loadSeries call. Resuming re-enters loadSeries with null and this object,
 * so savedArgument is kept here.
 */
public final class LoadSeriesCallContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public String savedArgument;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public LoadSeriesCallContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit makes label negative but keeps its low bits, so label 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadSeries(null, this);
    }
}
