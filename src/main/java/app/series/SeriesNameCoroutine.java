/*
 * Coroutine body that looks up series in the repository by the item's name. invoke builds a fresh
 * copy through create with the given continuation and runs it with Unit, so each call starts from
 * the captured repository and item.
 */
package app.series;

import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.model.SeriesItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SeriesNameCoroutine extends SuspendLambda implements Function2 {
    public final SeriesItem $item;
    public final PlaylistRepository repository;

    public SeriesNameCoroutine(PlaylistRepository playlistRepository, SeriesItem seriesItem, Continuation continuation) {
        super(2, continuation);
        this.repository = playlistRepository;
        this.$item = seriesItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SeriesNameCoroutine(this.repository, this.$item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SeriesNameCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(obj);
        String name = this.$item.getName();
        // The lookup result is returned as is, with no suspension point or saved state in this
        // body, after t0.c_2.L has been applied to the incoming result.
        return this.repository.findSeries(name);
    }
}
