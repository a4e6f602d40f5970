/*
 * A click action for a series shown in one of four lists. It records where the list was scrolled
 * and which item was picked, then selects the series. It copies the host's scroll index and offset
 * into two MutableStates and stores a key made from a list prefix and the item id in
 * cacheKeyState. It also updates viewModel.focusKey through KeyStateHelper with the same prefix,
 * and finally sets selectedSeries to the item. Kind 0 uses the prefix "ser_wl_", kind 1
 * "ser_fav_", kind 2 "ser_top_" and any other kind "ser_grid_".
 */
package app.series;

import app.playlist.PlaylistRepository;
import app.ui3.KeyStateHelper;
import favorites.FavoritesRepository;
import functions.Function0;
import runtime.MutableState;
import text.StringFormatter;
import com.zenvato.streamtv.data.model.SeriesItem;
import core.Unit;

public final class SeriesListAction2 implements Function0
{
	public final PlaylistRepository viewModel;
	public final SeriesItem item;
	public final FavoritesRepository host;
	public final MutableState totalState;
	public final MutableState pageSizeState;
	public final MutableState cacheKeyState;
	public final int kind;

	public SeriesListAction2(FavoritesRepository host, SeriesItem item, PlaylistRepository viewModel, MutableState pageSizeState, MutableState totalState, MutableState cacheKeyState, int kind) {
		this.kind = kind;
		this.host = host;
		this.item = item;
		this.viewModel = viewModel;
		this.pageSizeState = pageSizeState;
		this.totalState = totalState;
		this.cacheKeyState = cacheKeyState;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				// Store the list's scroll position and the item's key, then select the series.
				{ Integer index = this.host.scrollPosition.index.getIntValue();
				// pageSizeState receives the scroll index, and totalState the scroll offset on the
				// next step.
				this.pageSizeState.setValue(index);
				Integer offset = this.host.scrollPosition.offset.getIntValue();
				this.totalState.setValue(offset);
				// An item id of 42 gives the key "ser_wl_42".
				String key = StringFormatter.concat("ser_wl_", this.item.getId());
				this.cacheKeyState.setValue(key);
				KeyStateHelper.updateKey("ser_wl_", this.item.getId(), this.viewModel.focusKey);
				// The series is selected last, so the saved position and key are already set when
				// selectedSeries changes.
				this.viewModel.selectedSeries.updateState(null, this.item);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 1:
				{ Integer index = this.host.scrollPosition.index.getIntValue();
				this.pageSizeState.setValue(index);
				Integer offset = this.host.scrollPosition.offset.getIntValue();
				this.totalState.setValue(offset);
				// With kind 1, an id of 42 gives "ser_fav_42". The same prefix is passed to
				// updateKey on the next step.
				String key = StringFormatter.concat("ser_fav_", this.item.getId());
				this.cacheKeyState.setValue(key);
				KeyStateHelper.updateKey("ser_fav_", this.item.getId(), this.viewModel.focusKey);
				this.viewModel.selectedSeries.updateState(null, this.item);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 2:
				{ Integer index = this.host.scrollPosition.index.getIntValue();
				this.pageSizeState.setValue(index);
				Integer offset = this.host.scrollPosition.offset.getIntValue();
				this.totalState.setValue(offset);
				// With kind 2, the key becomes "ser_top_" followed by the id, for example
				// "ser_top_42".
				String key = StringFormatter.concat("ser_top_", this.item.getId());
				this.cacheKeyState.setValue(key);
				KeyStateHelper.updateKey("ser_top_", this.item.getId(), this.viewModel.focusKey);
				this.viewModel.selectedSeries.updateState(null, this.item);
				return Unit.INSTANCE; }
				}
		// Kind 3 and any other value fall here and use the "ser_grid_" prefix.
		Integer index = this.host.scrollPosition.index.getIntValue();
		this.pageSizeState.setValue(index);
		Integer offset = this.host.scrollPosition.offset.getIntValue();
		this.totalState.setValue(offset);
		String key = StringFormatter.concat("ser_grid_", this.item.getId());
		this.cacheKeyState.setValue(key);
		KeyStateHelper.updateKey("ser_grid_", this.item.getId(), this.viewModel.focusKey);
		this.viewModel.selectedSeries.updateState(null, this.item);
		return Unit.INSTANCE;
		}
}
