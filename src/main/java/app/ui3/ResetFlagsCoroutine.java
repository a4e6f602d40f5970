/*
 * Clears all three category flags on the captured PlaylistRepository in one step. create builds a
 * fresh instance around the same repository, and invoke runs it at once through invokeSuspend,
 * which has no suspension point.
 */
package app.ui3;

import app.playlist.PlaylistRepository;
import java.util.List;

public final class ResetFlagsCoroutine extends T3.i_2 implements c4.f_2 {
    public final PlaylistRepository repository;

    public ResetFlagsCoroutine(PlaylistRepository playlistRepository, R3.d_2 continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new ResetFlagsCoroutine(repository, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The casts fail unless scope is an o4.B_2 and continuation an R3.d_2.
        ResetFlagsCoroutine accessResult = (ResetFlagsCoroutine) create((o4.B_2) scope, (R3.d_2) continuation);
        N3.F_2 unit = N3.F_2.a;
        accessResult.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        S3.a_2 coroutineSingletons = S3.a_2.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        List horrorKeywords = PlaylistRepository.horrorKeywords;
        PlaylistRepository repo = repository;
        // The setters run in fixed order, first to third, and each sets its flag to false
        // regardless of its prior value.
        repo.setFirstCategoryFlag(false);
        repo.setSecondCategoryFlag(false);
        repo.setThirdCategoryFlag(false);
        return N3.F_2.a;
    }
}
