/*
 * Handles choosing a series from a list row: it reports an analytics event, then passes the item
 * to onSelected. The event prefix depends on kind: 0 gives "ser_wl_", 1 gives "ser_fav_", and any
 * other value gives "ser_top_". Each event carries the item id and the repository's last focused
 * series id.
 */
package app.series;

import com.zenvato.streamtv.data.model.SeriesItem;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import app.ui3.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SeriesListAction implements Function0 {
    public final int kind;
    public final SeriesItem item;
    public final Function1<SeriesItem, Unit> onSelected;
    public final PlaylistRepository service;

    public SeriesListAction(PlaylistRepository viewModel, SeriesItem item, Function1 onSelected, int kind) {
        this.kind = kind;
        this.service = viewModel;
        this.item = item;
        this.onSelected = onSelected;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        PlaylistRepository playlistRepository = this.service;
        SeriesItem seriesItem = this.item;
        switch (i) {
            case 0:
                // Tracking runs before onSelected, so the last focused id is read before the
                // selection callback can change anything.
                AnalyticsTracker.track("ser_wl_", seriesItem.getId(), playlistRepository.getLastFocusedSeriesId());
                this.onSelected.invoke(seriesItem);
                return Unit.INSTANCE;
            case 1:
                AnalyticsTracker.track("ser_fav_", seriesItem.getId(), playlistRepository.getLastFocusedSeriesId());
                this.onSelected.invoke(seriesItem);
                return Unit.INSTANCE;
            default:
                AnalyticsTracker.track("ser_top_", seriesItem.getId(), playlistRepository.getLastFocusedSeriesId());
                this.onSelected.invoke(seriesItem);
                return Unit.INSTANCE;
        }
    }
}
