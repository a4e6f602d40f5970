/*
 * Handles a press on a movie card. It saves the list's selection and scroll positions from home
 * through HomeScreen, marks the movie and its section as selected in the repository, and passes
 * the movie to onPlay. kind decides how the movie key is stored: 0 and 1 store the bare id, 2 adds
 * the "home_trend_" prefix, and every other value adds "home_rec_".
 */
package app.ui.home2;

import com.zenvato.streamtv.data.model.VodMovie;

import app.home.HomeScreen;
import app.playlist.PlaylistRepository;
import app.ui3.FocusKeys;

public final class MoviePlayAction implements c4.a_2 {
    public final int kind;
    public final A.H_2 home;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;
    public final String key;
    public final c4.d_2 onPlay;
    public final Q.c0_2 loadingA;
    public final Q.c0_2 loadingB;

    public MoviePlayAction(A.H_2 home, PlaylistRepository viewModel, VodMovie movie, String key, c4.d_2 onPlay,
            Q.c0_2 loadingA, Q.c0_2 loadingB, int kind) {
        this.kind = kind;
        this.home = home;
        this.viewModel = viewModel;
        this.movie = movie;
        this.key = key;
        this.onPlay = onPlay;
        this.loadingA = loadingA;
        this.loadingB = loadingB;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // The positions are taken before onPlay runs, so they reflect the list at the
                    // moment of the press.
                    HomeScreen.setSelectedIndex(this.loadingA, this.home.d.b.g());
                    HomeScreen.setScrollIndex(this.loadingB, this.home.d.c.g());
                    // In all four branches the movie key is written before the section key.
                    this.viewModel.selectedMovieKey.g(this.movie.getId());
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.onPlay.invoke(this.movie);
                    return N3.F_2.a;
                }
            // Kind 1 runs exactly the same steps as kind 0.
            case 1:
                {
                    HomeScreen.setSelectedIndex(this.loadingA, this.home.d.b.g());
                    HomeScreen.setScrollIndex(this.loadingB, this.home.d.c.g());
                    this.viewModel.selectedMovieKey.g(this.movie.getId());
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.onPlay.invoke(this.movie);
                    return N3.F_2.a;
                }
            case 2:
                {
                    HomeScreen.setSelectedIndex(this.loadingA, this.home.d.b.g());
                    HomeScreen.setScrollIndex(this.loadingB, this.home.d.c.g());
                    // These prefixes match the ones MovieHeroUpdate passes to setPrefixed in its
                    // kind 0 and default branches.
                    FocusKeys.setPrefixed("home_trend_", this.movie.getId(), this.viewModel.selectedMovieKey);
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.onPlay.invoke(this.movie);
                    return N3.F_2.a;
                }
            default:
                {
                    // Any kind above 2, or a negative one, lands here.
                    HomeScreen.setSelectedIndex(this.loadingA, this.home.d.b.g());
                    HomeScreen.setScrollIndex(this.loadingB, this.home.d.c.g());
                    FocusKeys.setPrefixed("home_rec_", this.movie.getId(), this.viewModel.selectedMovieKey);
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.onPlay.invoke(this.movie);
                    return N3.F_2.a;
                }
        }
    }
}
