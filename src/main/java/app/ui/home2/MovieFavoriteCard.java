/*
 * Builds the Favorite card for a movie and stores it in watchLaterState, replacing whatever the
 * holder held before. The card carries the movie's id, name and poster URL, a label, and two
 * actions: a MovieCallbackAction wrapping onNavItem and a MovieSelectAction wrapping the
 * repository.
 */
package app.ui.home2;

import com.zenvato.streamtv.data.model.VodMovie;

import app.playlist.PlaylistRepository;
import app.ui3.Favorite;
import app.vod.ui.MovieCallbackAction;
import app.vod.ui.MovieSelectAction;

public final class MovieFavoriteCard implements c4.a_2 {
    public final int kind;
    public final VodMovie movie;
    public final c4.d_2 onNavItem;
    public final PlaylistRepository viewModel;
    public final Q.c0_2 watchLaterState;

    public MovieFavoriteCard(VodMovie movie, c4.d_2 onNavItem, PlaylistRepository viewModel, Q.c0_2 watchLaterState,
            int kind) {
        this.kind = kind;
        this.movie = movie;
        this.onNavItem = onNavItem;
        this.viewModel = viewModel;
        this.watchLaterState = watchLaterState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // kind 0 uses the label "Film • Ma Liste" with action kinds 4 and 1. Any other
                    // value uses "Film • Favori" with kinds 5 and 2, so the label and the action
                    // variants always change together.
                    VodMovie movie = this.movie;
                    Favorite favorite = new Favorite(movie.getId(), movie.getName(), "Film • Ma Liste",
                            movie.getPosterUrl(), new MovieCallbackAction(this.onNavItem, movie, 4),
                            new MovieSelectAction(this.viewModel, movie, 1));
                    this.watchLaterState.setValue(favorite);
                    return N3.F_2.a;
                }
            default:
                {
                    VodMovie movie = this.movie;
                    Favorite favorite = new Favorite(movie.getId(), movie.getName(), "Film • Favori",
                            movie.getPosterUrl(), new MovieCallbackAction(this.onNavItem, movie, 5),
                            new MovieSelectAction(this.viewModel, movie, 2));
                    this.watchLaterState.setValue(favorite);
                    return N3.F_2.a;
                }
        }
    }
}
