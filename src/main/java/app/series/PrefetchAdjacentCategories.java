/*
 * Coroutine body that asks the repository to prefetch movies for the categories on both sides of
 * the current index. invoke builds a fresh copy bound to the given continuation and runs its body
 * at once. invokeSuspend never suspends, so invoke always returns Unit.
 */
package app.series;

import app.continuation.Continuation;
import app.continuation.impl.ContinuationImpl;
import app.continuation.intrinsics.CoroutineSingletons;
import app.core.Unit;
import app.coroutines.CoroutineScope;
import app.functions.Function2;
import app.input.ResultUtils;
import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.model.Category;

import java.util.List;

public final class PrefetchAdjacentCategories extends ContinuationImpl implements Function2 {
    public final List categories;
    public final int index;
    public final PlaylistRepository viewModel;

    public PrefetchAdjacentCategories(List list, int i, PlaylistRepository playlistRepository, Continuation continuation) {
        super(2, continuation);
        this.categories = list;
        this.index = i;
        this.viewModel = playlistRepository;
    }

    @Override // app.continuation.impl.ContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new PrefetchAdjacentCategories(this.categories, this.index, this.viewModel, continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        PrefetchAdjacentCategories prefetchAdjacentCategories = (PrefetchAdjacentCategories) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        prefetchAdjacentCategories.invokeSuspend(unit);
        return unit;
    }

    @Override // app.continuation.impl.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any prefetch starts.
        ResultUtils.throwOnFailure(obj);
        List list = this.categories;
        // A list of one or no categories has no distinct neighbour, so nothing is fetched. The
        // next category wraps: for size 4 and index 3 it is category 0.
        if (list.size() > 1) {
            int i = this.index;
            String id = ((Category) list.get((i + 1) % list.size())).getId();
            PlaylistRepository playlistRepository = this.viewModel;
            playlistRepository.prefetchMovies(id);
            // The previous category is fetched only when index is above 0, so index 0 fetches just
            // the next one.
            if (i > 0) {
                playlistRepository.prefetchMovies(((Category) list.get(i - 1)).getId());
            }
        }
        return Unit.INSTANCE;
    }
}
