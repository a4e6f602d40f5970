/*
 * Callback that applies one action to a stored series item through the repository. Variant 0 makes
 * it the active series detail, variant 1 toggles it on the watchlist, and any other value toggles
 * it as a favourite.
 */
package app.series;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.zenvato.streamtv.data.repository.PlaylistRepository;
import com.zenvato.streamtv.data.model.SeriesItem;

public final class SeriesItemAction implements Function0 {
    public final int variant;
    public final PlaylistRepository viewModel;
    public final SeriesItem item;

    public SeriesItemAction(PlaylistRepository playlistRepository, SeriesItem seriesItem, int variant) {
        this.variant = variant;
        this.viewModel = playlistRepository;
        this.item = seriesItem;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.viewModel.getActiveSeriesDetail().setValue(this.item);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.toggleWatchlistSeries(this.item);
                return Unit.INSTANCE;
            default:
                this.viewModel.toggleFavoriteSeries(this.item);
                return Unit.INSTANCE;
        }
    }
}
