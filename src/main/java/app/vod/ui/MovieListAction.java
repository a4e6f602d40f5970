/*
 * Movie action that reports a toggle through AnalyticsTracker under a prefix chosen by variant,
 * then hands the movie to onResult. Variant 0 uses vod_wl_, 1 uses vod_fav_, and any other value
 * uses vod_top_. All three branches pass the repository's favoritesState and then call onResult
 * with the same movie.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import app.playlist.PlaylistRepository;

import app.ui3.AnalyticsTracker;

import flow.ObservableState;

import core.Unit;

import functions.Function0;
import functions.Function1;

public final class MovieListAction implements Function0 {
    public final int variant;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;
    /**
     * Called with the movie after the tracker call; its return value is dropped.
     */
    public final Function1 onResult;

    public MovieListAction(PlaylistRepository playlistRepository, VodMovie vodMovie, Function1 function1, int i) {
        this.variant = i;
        this.viewModel = playlistRepository;
        this.movie = vodMovie;
        this.onResult = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                ObservableState favoritesState = this.viewModel.favoritesState;
                VodMovie vodMovie = this.movie;
                // In every branch the tracker is called before onResult.
                AnalyticsTracker.toggle("vod_wl_", vodMovie.getId(), favoritesState);
                this.onResult.invoke(vodMovie);
                return Unit.INSTANCE;
            }
            case 1: {
                ObservableState favoritesState2 = this.viewModel.favoritesState;
                VodMovie vodMovie2 = this.movie;
                AnalyticsTracker.toggle("vod_fav_", vodMovie2.getId(), favoritesState2);
                this.onResult.invoke(vodMovie2);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 and 1, for example 2, takes the vod_top_ prefix.
            default: {
                ObservableState favoritesState3 = this.viewModel.favoritesState;
                VodMovie vodMovie3 = this.movie;
                AnalyticsTracker.toggle("vod_top_", vodMovie3.getId(), favoritesState3);
                this.onResult.invoke(vodMovie3);
                return Unit.INSTANCE;
            }
        }
    }
}
