/*
 * Holds the suspended state of repository.fetchEpisodes, with a saved repository and string, and
 * restarts fetchEpisodes with null and itself when resumed.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileSyncContinuation extends ContinuationImpl {
    public PlaylistRepository savedRepository;
    public String savedArgument;
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public ProfileSyncContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Keeps the step count in the low bits while setting the top bit, so a label of 2 reads as
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchEpisodes(null, this);
    }
}
