/*
 * Coroutine body that searches movies with the current text in query, and returns the findMovies
 * result, or O3.v_2.a when there is no repository.
 */
package app.player2;

import app.playlist.PlaylistRepository;

import java.util.List;

public final class LoadItemsJob extends T3.i_2 implements c4.f_2 {
    public final PlaylistRepository repository;
    public final Q.c0_2 query;

    public LoadItemsJob(PlaylistRepository repository, Q.c0_2 query, R3.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new LoadItemsJob(repository, query, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadItemsJob) create((o4.B_2) scope, (R3.d_2) continuation)).invokeSuspend(N3.F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        // The query value is read at run time and cast to String, so a non-String value fails the
        // cast; a null repository skips the lookup entirely.
        List movies = playlistRepository != null ? playlistRepository.findMovies((String) query.getValue()) : O3.v_2.a;
        return movies;
    }
}
