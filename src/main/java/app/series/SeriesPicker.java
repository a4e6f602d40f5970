/*
 * Coroutine body that picks an initial series into selectedSeries without ever suspending. An
 * empty list leaves the state untouched. On a kids profile, the first series whose name the
 * repository allows is taken; otherwise, or when none is allowed, the first series in the list is
 * used.
 */
package app.series;

import com.zenvato.streamtv.data.model.SeriesItem;

import androidx.compose.runtime.MutableState;

import app.playlist.PlaylistRepository;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SeriesPicker extends SuspendLambda implements Function2 {
    public final List<SeriesItem> seriesList;
    public final PlaylistRepository viewModel;
    public final MutableState<SeriesItem> selectedSeries;

    /**
     * The list is read when the coroutine runs, not when it is built, so changes made to it before
     * then are seen.
     */
    public SeriesPicker(List seriesList, PlaylistRepository viewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.seriesList = seriesList;
        this.viewModel = viewModel;
        this.selectedSeries = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PlaylistRepository playlistRepository = this.viewModel;
        MutableState<SeriesItem> mutableState = this.selectedSeries;
        return new SeriesPicker(this.seriesList, playlistRepository, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SeriesPicker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        List<SeriesItem> seriesList = this.seriesList;
        if (!seriesList.isEmpty()) {
            PlaylistRepository playlistRepository = this.viewModel;
            SeriesItem seriesItemFirst = null;
            if (playlistRepository.isKidsProfile()) {
                // first series whose name the repository allows
                for (SeriesItem candidate : seriesList) {
                    if (playlistRepository.isTitleAllowed(candidate.getName())) {
                        seriesItemFirst = candidate;
                        break;
                    }
                }
            }
            MutableState<SeriesItem> mutableState = this.selectedSeries;
            // Example: on a kids profile with [A, B] where only B is allowed, B is chosen; if
            // neither is allowed, seriesItemFirst stays null here and A is used.
            if (seriesItemFirst == null) {
                seriesItemFirst = (SeriesItem) CollectionsKt.first(seriesList);
            }
            mutableState.setValue(seriesItemFirst);
        }
        return Unit.INSTANCE;
    }
}
