/*
 * Click action bound to one movie, whose effect depends on variant. Variant 0 opens the movie's
 * detail by setting the active movie detail state, 1 toggles its watchlist entry, and any other
 * value toggles it as a favourite. Each call returns Unit.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MovieActionLambda implements Function0 {
    public final int variant;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;

    public MovieActionLambda(PlaylistRepository playlistRepository, VodMovie vodMovie, int variant) {
        this.variant = variant;
        this.viewModel = playlistRepository;
        this.movie = vodMovie;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.viewModel.getActiveMovieDetail().setValue(this.movie);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.toggleWatchlistMovie(this.movie);
                return Unit.INSTANCE;
            // Every variant other than 0 and 1 lands here.
            default:
                this.viewModel.toggleFavoriteMovie(this.movie);
                return Unit.INSTANCE;
        }
    }
}
