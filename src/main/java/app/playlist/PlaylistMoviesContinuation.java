/*
 * Holds the suspended state of repository.loadPlaylistMovies and, when resumed, calls it again
 * with null and itself.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaylistMoviesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlaylistRepository repository;

    public PlaylistMoviesContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object movies = this.repository.loadPlaylistMovies(null, this);
        // The suspension marker passes through unchanged, so the caller keeps waiting; any other
        // value is wrapped in a kotlin.Result before it is returned.
        return movies == CoroutineSingletons.COROUTINE_SUSPENDED ? movies : new Result(movies);
    }
}
