/*
 * A series action chosen by kind. Kind 0 makes the item the selected series and first pushes the
 * previous selection onto seriesHistory. Kind 1 toggles the item on the watchlist, and any other
 * kind toggles it as a favorite. In each case the work goes through the repository passed to the
 * constructor.
 */
package app.series;

import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.model.SeriesItem;
import core.Unit;
import flow.MutableState;

public final class SeriesNavigationAction implements functions.Function0
{
	public final SeriesItem item;
	public final PlaylistRepository viewModel;
	public final int kind;

	public SeriesNavigationAction(PlaylistRepository viewModel, SeriesItem item, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
		this.item = item;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				{ MutableState selected = this.viewModel.selectedSeries;
				SeriesItem value = (SeriesItem) selected.getValue();
				// Keep the series shown so far in the history before replacing it.
				if (value != null) {
					this.viewModel.seriesHistory.add(value);
				}
				// The selection is replaced even when the item is already selected, in which case
				// that same series is also pushed onto the history.
				selected.updateState(null, this.item);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 1:
				{ this.viewModel.toggleSeriesWatchlist(this.item);
				return Unit.INSTANCE; }
				}
		// Every kind other than 0 and 1 toggles the favorite.
		this.viewModel.toggleSeriesFavorite(this.item);
		return Unit.INSTANCE;
		}
}
