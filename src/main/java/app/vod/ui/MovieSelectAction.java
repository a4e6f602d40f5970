/*
 * Action bound to one movie. Variant 0 makes it the current movie, 1 toggles its watched flag, and
 * any other value toggles it as a favourite.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import app.playlist.PlaylistRepository;

import flow.ObservableState;

import core.Unit;

import functions.Function0;

public final class MovieSelectAction implements Function0 {
    public final int variant;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;

    public MovieSelectAction(PlaylistRepository playlistRepository, VodMovie vodMovie, int i) {
        this.variant = i;
        this.viewModel = playlistRepository;
        this.movie = vodMovie;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                PlaylistRepository playlistRepository = this.viewModel;
                VodMovie selected = this.movie;
                ObservableState currentMovie = playlistRepository.currentMovie;
                VodMovie vodMovie = (VodMovie) currentMovie.getValue();
                // Remember the previously shown movie before switching.
                if (vodMovie != null) {
                    // A null current movie is not recorded, so the first selection adds nothing to
                    // activeSources.
                    playlistRepository.activeSources.add(vodMovie);
                }
                // Written only after the old value has been read and saved, so the previous movie
                // is kept in activeSources.
                currentMovie.updateState(null, selected);
                return Unit.INSTANCE;
            }
            case 1:
                this.viewModel.toggleWatchedMovie(this.movie);
                return Unit.INSTANCE;
            // Every variant other than 0 and 1 toggles the favourite.
            default:
                this.viewModel.toggleFavoriteMovie(this.movie);
                return Unit.INSTANCE;
        }
    }
}
