/*
 * An action on a series that either opens the actor browse view or records a focus target. Kind 0
 * stores the series as the actor source and clears the movie source. It then sets browseMode to
 * "ACTORS" and actorName to text, clears both the series and movie selections, and shows the actor
 * screen. Every other kind sets focusKey to the item id and focusSection to text.
 */
package app.series;

import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.model.SeriesItem;
import core.Unit;

public final class SeriesSelectAction implements functions.Function0
{
	public final PlaylistRepository viewModel;
	public final SeriesItem item;
	public final String text;
	public final int kind;

	public SeriesSelectAction(PlaylistRepository viewModel, SeriesItem item, String text, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
		this.item = item;
		this.text = text;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				// Open the actors view for this series and clear the current selection.
				{ this.viewModel.actorSourceSeries.updateState(null, this.item);
				// Clearing actorSourceMovie leaves this series as the only actor source.
				this.viewModel.actorSourceMovie.setValue(null);
				this.viewModel.browseMode.updateState(null, "ACTORS");
				this.viewModel.actorName.setValue(this.text);
				this.viewModel.selectedSeries.setValue(null);
				this.viewModel.selectedMovie.setValue(null);
				// The actor screen is shown last, after its source, mode and name are all set.
				this.viewModel.actorScreenVisible.updateState(null, Boolean.TRUE);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 1:
				{ this.viewModel.focusKey.setValue(this.item.getId());
				this.viewModel.focusSection.setValue(this.text);
				return Unit.INSTANCE; }
				}
		// Kind 2 and any other value do the same thing as kind 1.
		this.viewModel.focusKey.setValue(this.item.getId());
		this.viewModel.focusSection.setValue(this.text);
		return Unit.INSTANCE;
		}
}
