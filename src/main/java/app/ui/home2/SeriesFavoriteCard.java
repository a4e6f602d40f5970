/*
 * Builds the Favorite card for a series and writes it into watchLaterState, replacing its previous
 * value. The card carries the series id, name and cover URL, a label, a SeriesItemAction2 around
 * onNavItem, and a SeriesNavigationAction around the repository.
 */
package app.ui.home2;

import app.series.SeriesItemAction2;
import app.series.SeriesNavigationAction;

import com.zenvato.streamtv.data.model.SeriesItem;

import app.playlist.PlaylistRepository;
import app.ui3.Favorite;

public final class SeriesFavoriteCard implements c4.a_2 {
    public final int kind;
    public final SeriesItem series;
    public final c4.d_2 onNavItem;
    public final PlaylistRepository viewModel;
    public final Q.c0_2 watchLaterState;

    public SeriesFavoriteCard(SeriesItem series, c4.d_2 onNavItem, PlaylistRepository viewModel,
            Q.c0_2 watchLaterState, int kind) {
        this.kind = kind;
        this.series = series;
        this.onNavItem = onNavItem;
        this.viewModel = viewModel;
        this.watchLaterState = watchLaterState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // kind 0 pairs the label "Série • Ma Liste" with action kinds 4 and 1. Any
                    // other value uses "Série • Favorite" with kinds 5 and 2, the same pairing
                    // MovieFavoriteCard uses for movies.
                    SeriesItem series = this.series;
                    Favorite favorite = new Favorite(series.getId(), series.getName(), "Série • Ma Liste",
                            series.getCoverUrl(), new SeriesItemAction2(this.onNavItem, series, 4),
                            new SeriesNavigationAction(this.viewModel, series, 1));
                    this.watchLaterState.setValue(favorite);
                    return N3.F_2.a;
                }
            default:
                {
                    SeriesItem series = this.series;
                    Favorite favorite = new Favorite(series.getId(), series.getName(), "Série • Favorite",
                            series.getCoverUrl(), new SeriesItemAction2(this.onNavItem, series, 5),
                            new SeriesNavigationAction(this.viewModel, series, 2));
                    // Both branches write to the same holder, so only the card built last is kept.
                    this.watchLaterState.setValue(favorite);
                    return N3.F_2.a;
                }
        }
    }
}
