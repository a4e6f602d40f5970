/*
 * Coroutine body that searches the repository for movies with the stored movie's name. Unlike the
 * other suspend lambdas in this package, invoke returns what invokeSuspend yields, which is the
 * result of findMovies rather than Unit.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import app.playlist.PlaylistRepository;

import scopes.CoroutineScope;

import continuation.Continuation;

import suspending.SuspendLambda;

import results.ResultUtils;

import core.Unit;

import functions.Function2;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MovieNameLookupLambda extends SuspendLambda implements Function2 {
    public final PlaylistRepository viewModel;
    public final VodMovie movie;

    public MovieNameLookupLambda(PlaylistRepository viewModel, VodMovie movie, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.movie = movie;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MovieNameLookupLambda(this.viewModel, this.movie, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create binds a fresh copy to the continuation before running it, so this instance stays
        // unchanged.
        return ((MovieNameLookupLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        // The name goes to findMovies as is; nothing here trims it or checks it for null.
        String name = this.movie.getName();
        return this.viewModel.findMovies(name);
    }
}
