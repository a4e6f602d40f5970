/*
 * Coroutine body that returns the repository's findSeries result for seriesId, or O3.v_2.a when
 * there is no repository.
 */
package app.player2;

import app.playlist.PlaylistRepository;

public final class FetchItemsJob extends T3.i_2 implements c4.f_2 {
    public final PlaylistRepository repository;
    public final String seriesId;

    public FetchItemsJob(PlaylistRepository repository, String seriesId, R3.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.seriesId = seriesId;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new FetchItemsJob(repository, seriesId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Returns the body's result to the caller, unlike the jobs that always return the unit
        // value.
        return ((FetchItemsJob) create((o4.B_2) scope, (R3.d_2) continuation)).invokeSuspend(N3.F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t0.c_2.L(result);
        PlaylistRepository playlistRepository = this.repository;
        return playlistRepository != null ? playlistRepository.findSeries(this.seriesId) : O3.v_2.a;
    }
}
