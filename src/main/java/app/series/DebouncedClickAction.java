/*
 * Wraps a click action with a guard chosen by kind. Kinds 0 and 1 drop the call unless more than
 * 550 ms have passed since the view model's lastNavigationTime. Kind 2 hides overlayVisible and
 * any other kind hides dialogVisible, each before the action runs.
 */
package app.series;

import functions.Function0;
import app.playlist.PlaylistRepository;
import core.Unit;
import flow.MutableState;

public final class DebouncedClickAction implements Function0
{
	public final Function0 action;
	public final PlaylistRepository viewModel;
	public final int kind;

	public DebouncedClickAction(PlaylistRepository viewModel, Function0 action, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
		this.action = action;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				// Ignore the action while it follows the last navigation by less than 550 ms.
				{ if (System.currentTimeMillis() - this.viewModel.lastNavigationTime > 550L) {
					this.action.invoke();
				}
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 1:
				{ if (System.currentTimeMillis() - this.viewModel.lastNavigationTime > 550L) {
					this.action.invoke();
				}
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 2:
				{ MutableState overlay = this.viewModel.overlayVisible;
				overlay.updateState(null, Boolean.FALSE);
				this.action.invoke();
				return Unit.INSTANCE; }
				}
		// Kind 3 and any other value hide the dialog and then run the action.
		MutableState dialog = this.viewModel.dialogVisible;
		dialog.updateState(null, Boolean.FALSE);
		this.action.invoke();
		return Unit.INSTANCE;
		}
}
