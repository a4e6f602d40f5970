/*
 * Packs the arguments for one of six composable calls so the runtime can run that call later as a
 * two-argument function. Each constructor stores its arguments in the shared slots data, value,
 * content and onAction, along with flags and a kind tag. The slot order differs from constructor
 * to constructor, so what a slot holds depends on kind. invoke casts its first argument to a
 * Composer, picks the target by kind, casts each slot back to the type that target needs, and
 * passes the flags with bit 0 set through ComposeRuntime.updateChangedFlags.
 */
package app.series;

import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.UserProfile;
import com.zenvato.streamtv.data.model.VodMovie;
import app.playlist.PlaylistRepository;
import app.ui3.OptionComponents;
import app.vod.ui.MovieDetailsScreenKt;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import cards.CardList;
import core.Block;
import core.Unit;
import runtime.Composer;
import runtime.ComposeRuntime;

import java.util.List;

public final class ComposableInvoker implements Function2
{
	public final Object value;
	public final Block content;
	public final Object data;
	public final Function0 onAction;
	public final int flags;
	public final int kind;

	/**
	 * Takes kind as given. invoke casts the slots only inside the branch that kind picks, so a
	 * slot whose type does not match that target fails there with a ClassCastException.
	 */
	public ComposableInvoker(Object data, Object value, Block content, Function0 onAction, int flags, int kind) {
		this.kind = kind;
		this.data = data;
		this.value = value;
		this.content = content;
		this.onAction = onAction;
		this.flags = flags;
	}

	/**
	 * Sets kind 3. Its branch passes the repository, the device list and the selection callback to
	 * ShowRepositorySheet, in that order.
	 */
	public ComposableInvoker(PlaylistRepository viewModel, List devices, Function1 onDeviceSelect, Function0 onSetCode, int flags) {
		this.kind = 3;
		this.value = viewModel;
		this.data = devices;
		this.content = onDeviceSelect;
		this.onAction = onSetCode;
		this.flags = flags;
	}

	/**
	 * Sets kind 5, which has no case of its own and so reaches the final CardList.show call.
	 * onDetailTap goes into onAction and onRemoveTap into content, so they are passed third and
	 * fourth in that order.
	 */
	public ComposableInvoker(String item, Function1 vm, Function0 onDetailTap, Function0 onRemoveTap, int flags) {
		this.kind = 5;
		this.data = item;
		this.value = vm;
		this.onAction = onDetailTap;
		this.content = onRemoveTap;
		this.flags = flags;
	}

	/**
	 * Sets kind 2. selectedIndex is stored in onAction and passed second to showSettingsDialog,
	 * ahead of categories and movies.
	 */
	public ComposableInvoker(PlaylistRepository viewModel, Function0 selectedIndex, Function0 categories, Function0 movies, int flags) {
		this.kind = 2;
		this.value = viewModel;
		this.onAction = selectedIndex;
		this.data = categories;
		this.content = movies;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object obj, Object obj1) {
		Composer $composer = (Composer) obj;
		// Each kind is tested in its own switch. A value that matches none of 0 to 4 falls through
		// to the CardList call at the end.
		switch (this.kind) {
			case 0:
				{
					// flags | 1 sets bit 0 of the stored flags before updateChangedFlags, so 6
					// becomes 7 and 7 stays 7.
					SeriesScreenKt.SeriesDetailScreen((SeriesItem) this.data, (PlaylistRepository) this.value, (Function2) this.content, this.onAction, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
					return Unit.INSTANCE;
				}
				}
		switch (this.kind) {
			case 1:
				{
					MovieDetailsScreenKt.showMovieDetails((VodMovie) this.data, (PlaylistRepository) this.value, (Function2) this.content, this.onAction, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
					return Unit.INSTANCE;
				}
				}
		switch (this.kind) {
			case 2:
				{
					OptionComponents.showSettingsDialog((PlaylistRepository) this.value, this.onAction, (Function0) this.data, (Function0) this.content, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
					return Unit.INSTANCE;
				}
				}
		switch (this.kind) {
			case 3:
				{
					OptionComponents.ShowRepositorySheet((PlaylistRepository) this.value, (List) this.data, (Function1) this.content, this.onAction, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
					return Unit.INSTANCE;
				}
				}
		switch (this.kind) {
			case 4:
				{
					OptionComponents.userProfilePicker((List) this.data, (UserProfile) this.value, (Function1) this.content, this.onAction, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
					return Unit.INSTANCE;
				}
				}
		{
			// This is the fallback for kind 5 and any unmatched kind. No branch uses the second
			// invoke argument.
			CardList.show((String) this.data, (Function1) this.value, this.onAction, (Function0) this.content, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
			return Unit.INSTANCE;
		}
	}
}
