/*
 * Coroutine body that searches channels with the text held in query, and returns the findChannels
 * result, or O3.v_2.a when there is no repository.
 */
package app.player2;

import app.playlist.PlaylistRepository;

import java.util.List;

public final class ListItemsJob extends T3.i_2 implements c4.f_2 {
    public final PlaylistRepository repository;
    public final Q.c0_2 query;

    public ListItemsJob(PlaylistRepository repository, Q.c0_2 query, R3.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new ListItemsJob(repository, query, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ListItemsJob) create((o4.B_2) scope, (R3.d_2) continuation)).invokeSuspend(N3.F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        // query is read when the body runs, not when the job is built, so the latest text is used;
        // the value must be a String or the cast fails.
        List channels = playlistRepository != null ? playlistRepository.findChannels((String) query.getValue()) : O3.v_2.a;
        return channels;
    }
}
