/*
 * Coroutine body that picks one movie from a list and publishes it to a Compose state. create
 * copies the list, repository and state into a fresh instance for each launch. invoke builds that
 * instance and runs invokeSuspend straight through, since the body never suspends. The
 * repository's kids-profile setting decides whether titles are filtered before a choice is made.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import java.util.Iterator;
import java.util.List;

import androidx.compose.runtime.MutableState;

import app.playlist.PlaylistRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import O3.n_2;
import t0.c_2;

public final class MovieSelector extends SuspendLambda implements Function2 {
    public final List movies;
    public final PlaylistRepository repository;
    public final MutableState selectedMovie;

    public MovieSelector(List list, PlaylistRepository playlistRepository, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.movies = list;
        this.repository = playlistRepository;
        this.selectedMovie = mutableState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        PlaylistRepository playlistRepository = this.repository;
        MutableState mutableState = this.selectedMovie;
        return new MovieSelector(this.movies, playlistRepository, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MovieSelector movieSelector = (MovieSelector) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        movieSelector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        c_2.L(result);
        List list = this.movies;
        // With an empty list nothing is written, so the state keeps whatever selection it already
        // held.
        if (!list.isEmpty()) {
            PlaylistRepository playlistRepository = this.repository;
            boolean kidsProfile = playlistRepository.isKidsProfile();
            // Outside a kids profile the choice is final here; inside one, vodMovie starts null so
            // the loop below decides.
            VodMovie vodMovie = kidsProfile ? null : (VodMovie) n_2.H0(list);
            // In a kids profile the first allowed title is preferred, falling back to the first movie.
            if (kidsProfile) {
                Iterator it = ((Iterable) list).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    // Titles are checked by name in list order and the first match wins; for
                    // example, [A blocked, B allowed, C allowed] selects B.
                    if (playlistRepository.isAllowedTitle(((VodMovie) next).getName())) {
                        vodMovie = (VodMovie) next;
                        break;
                    }
                }
                // Reached with null only when no title passed the check.
                if (vodMovie == null) {
                    vodMovie = (VodMovie) n_2.H0(list);
                }
            }
            // There is one write per run, so observers see a single change.
            this.selectedMovie.setValue(vodMovie);
        }
        return Unit.INSTANCE;
    }
}
