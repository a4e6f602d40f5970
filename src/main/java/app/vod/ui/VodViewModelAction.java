/*
 * Writes a movie and a string into repository state, chosen by variant. Variant 0 stores the movie
 * in deviceIdState, clears the categories and sets the filter cache to ACTORS. It then stores the
 * text in parentalLockState, clears the current movie and series, and sets cacheState2 to true.
 * Variant 1 and any other value do the same thing: they store the movie id in favoritesState and
 * the text in categoriesState2.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import app.playlist.PlaylistRepository;

import flow.ObservableState;

import core.Unit;

import functions.Function0;

public final class VodViewModelAction implements Function0 {
    public final int variant;
    public final String text;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;

    public VodViewModelAction(PlaylistRepository playlistRepository, VodMovie vodMovie, String str, int i) {
        this.variant = i;
        this.viewModel = playlistRepository;
        this.movie = vodMovie;
        this.text = str;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                PlaylistRepository playlistRepository = this.viewModel;
                ObservableState deviceIdState = playlistRepository.deviceIdState;
                VodMovie vodMovie = this.movie;
                deviceIdState.updateState(null, vodMovie);
                playlistRepository.categoriesState.setValue(null);
                ObservableState filterCache = playlistRepository.filterCache;
                filterCache.updateState(null, "ACTORS");
                playlistRepository.parentalLockState.setValue(this.text);
                // After this step and the next one, neither a current movie nor a current series
                // is set.
                playlistRepository.currentMovie.setValue(null);
                playlistRepository.currentSeries.setValue(null);
                Boolean bool = Boolean.TRUE;
                ObservableState cacheState2 = playlistRepository.cacheState2;
                // Written last in this branch, after every other state update.
                cacheState2.updateState(null, bool);
                return Unit.INSTANCE;
            }
            case 1: {
                PlaylistRepository tab = this.viewModel;
                tab.favoritesState.setValue(this.movie.getId());
                tab.categoriesState2.setValue(this.text);
                return Unit.INSTANCE;
            }
            // Same as variant 1; any variant other than 0 and 1 ends here.
            default: {
                PlaylistRepository tab2 = this.viewModel;
                tab2.favoritesState.setValue(this.movie.getId());
                tab2.categoriesState2.setValue(this.text);
                return Unit.INSTANCE;
            }
        }
    }
}
