/*
 * Keeps the suspended state of repository.loadEpgPrograms, with slots for a repository, two
 * strings, a Context, an object and a long. When resumed, it calls loadEpgPrograms again with two
 * nulls and itself.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextSyncContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public String savedFirstArgument;
    public String savedSecondArgument;
    public Context savedContext;
    public Object savedValue;
    public long savedLongValue;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public ContextSyncContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE keeps the step number in the low bits, so a label of 3
        // becomes Integer.MIN_VALUE + 3.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadEpgPrograms(null, null, this);
    }
}
