/*
 * Coroutine body that takes a list of MediaItem values and, for each element produced by
 * O3.n_2.Y0(items, 25), starts a LoadVodCategoryTask on the given scope with the shared
 * repository. create copies the captured list, scope and repository into a fresh instance. invoke
 * runs that instance straight through and returns Unit.
 */
package app.player;

import com.zenvato.streamtv.data.model.MediaItem;

import java.util.Iterator;
import java.util.List;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChunkedItemLauncher extends SuspendLambda implements Function2 {
    public final List items;
    public final CoroutineScope scope;
    public final PlaylistRepository repository;

    public ChunkedItemLauncher(List list, CoroutineScope coroutineScope, PlaylistRepository playlistRepository, Continuation completion) {
        super(2, completion);
        this.items = list;
        this.scope = coroutineScope;
        this.repository = playlistRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChunkedItemLauncher(this.items, this.scope, this.repository, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ChunkedItemLauncher chunkedItemLauncher = (ChunkedItemLauncher) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit is returned, so callers cannot see
        // anything the body produces.
        chunkedItemLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // Every element is cast to MediaItem, so the list must hold only MediaItem values or the
        // loop throws ClassCastException.
        Iterator it = O3.n_2.Y0((Iterable) this.items, 25).iterator();
        while (it.hasNext()) {
            // Each task goes to o4.D_2.A with the captured scope. The loop does not wait on the
            // result, so the body returns once every element has been handed over.
            o4.D_2.A(this.scope, null, null, new LoadVodCategoryTask(null, (MediaItem) it.next(), this.repository), 3);
        }
        return Unit.INSTANCE;
    }
}
