/*
 * Selects a movie from one of four lists and refreshes the related screen state. Each variant
 * copies the favourites repository's two counts into firstCountState and secondCountState. It then
 * stores, in titleState, a key built from a list prefix and the movie id. Next it reports a toggle
 * through AnalyticsTracker with the same prefix and the repository's favoritesState, and it ends
 * by making the movie the current movie. The variants differ only in the prefix: 0 uses vod_wl_, 1
 * vod_fav_, 2 vod_top_, and any other value vod_grid_.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import foundation.FavoritesRepository;

import app.playlist.PlaylistRepository;

import app.ui3.AnalyticsTracker;

import runtime.MutableState;

import flow.ObservableState;

import strings.StringFormatter;

import core.Unit;

import functions.Function0;

public final class MovieStatusUpdateAction implements Function0 {
    public final int variant;
    public final FavoritesRepository presenter;
    public final VodMovie movie;
    public final PlaylistRepository viewModel;
    /**
     * Receives counts.first on every call.
     */
    public final MutableState firstCountState;
    /**
     * Receives counts.second on every call.
     */
    public final MutableState secondCountState;
    /**
     * Receives the key built from the list prefix and the movie id.
     */
    public final MutableState titleState;

    /**
     * The three MutableState arguments map in order to the first count, the second count and the
     * key state.
     */
    public MovieStatusUpdateAction(FavoritesRepository favoritesRepository, VodMovie vodMovie, PlaylistRepository playlistRepository, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.variant = i;
        this.presenter = favoritesRepository;
        this.movie = vodMovie;
        this.viewModel = playlistRepository;
        this.firstCountState = mutableState;
        this.secondCountState = mutableState2;
        this.titleState = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                FavoritesRepository favoritesRepository = this.presenter;
                // Counts are read when the action runs, so the states get the values current at
                // that moment, not the values present when the action was built.
                Integer state = favoritesRepository.counts.first.getValue();
                this.firstCountState.setValue(state);
                Integer state2 = favoritesRepository.counts.second.getValue();
                this.secondCountState.setValue(state2);
                VodMovie vodMovie = this.movie;
                // Uses the same prefix that the tracker call below receives.
                String str = StringFormatter.buildKey("vod_wl_", vodMovie.getId());
                this.titleState.setValue(str);
                PlaylistRepository tab = this.viewModel;
                ObservableState favoritesState = tab.favoritesState;
                AnalyticsTracker.toggle("vod_wl_", vodMovie.getId(), favoritesState);
                ObservableState currentMovie = tab.currentMovie;
                // In every branch the current movie is updated last, after the counts, the key and
                // the tracker call.
                currentMovie.updateState(null, vodMovie);
                return Unit.INSTANCE;
            }
            case 1: {
                FavoritesRepository favoritesRepository = this.presenter;
                Integer state = favoritesRepository.counts.first.getValue();
                this.firstCountState.setValue(state);
                Integer state2 = favoritesRepository.counts.second.getValue();
                this.secondCountState.setValue(state2);
                VodMovie vodMovie = this.movie;
                // Uses the vod_fav_ prefix; everything else matches variant 0.
                String str = StringFormatter.buildKey("vod_fav_", vodMovie.getId());
                this.titleState.setValue(str);
                PlaylistRepository tab = this.viewModel;
                ObservableState favoritesState = tab.favoritesState;
                AnalyticsTracker.toggle("vod_fav_", vodMovie.getId(), favoritesState);
                ObservableState currentMovie = tab.currentMovie;
                currentMovie.updateState(null, vodMovie);
                return Unit.INSTANCE;
            }
            case 2: {
                FavoritesRepository favoritesRepository = this.presenter;
                Integer state = favoritesRepository.counts.first.getValue();
                this.firstCountState.setValue(state);
                Integer state2 = favoritesRepository.counts.second.getValue();
                this.secondCountState.setValue(state2);
                VodMovie vodMovie = this.movie;
                // Uses the vod_top_ prefix; everything else matches variant 0.
                String str = StringFormatter.buildKey("vod_top_", vodMovie.getId());
                this.titleState.setValue(str);
                PlaylistRepository tab = this.viewModel;
                ObservableState favoritesState = tab.favoritesState;
                AnalyticsTracker.toggle("vod_top_", vodMovie.getId(), favoritesState);
                ObservableState currentMovie = tab.currentMovie;
                currentMovie.updateState(null, vodMovie);
                return Unit.INSTANCE;
            }
            // Any variant other than 0, 1 and 2, for example 3 or -1, uses the vod_grid_ prefix.
            default: {
                FavoritesRepository favoritesRepository = this.presenter;
                Integer state = favoritesRepository.counts.first.getValue();
                this.firstCountState.setValue(state);
                Integer state2 = favoritesRepository.counts.second.getValue();
                this.secondCountState.setValue(state2);
                VodMovie vodMovie = this.movie;
                String str = StringFormatter.buildKey("vod_grid_", vodMovie.getId());
                this.titleState.setValue(str);
                PlaylistRepository tab = this.viewModel;
                ObservableState favoritesState = tab.favoritesState;
                AnalyticsTracker.toggle("vod_grid_", vodMovie.getId(), favoritesState);
                ObservableState currentMovie = tab.currentMovie;
                currentMovie.updateState(null, vodMovie);
                return Unit.INSTANCE;
            }
        }
    }
}
