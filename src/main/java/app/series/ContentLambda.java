/*
 * Holds the arguments for one of three composable calls, SectionTitle, PremiumDialog or
 * renderCategoryRow, and replays that call when the runtime invokes it with a Composer. Each
 * constructor fixes kind and spreads its arguments over the shared slots onBack, onClick, extra
 * and title. As a result, the slot names match their contents only for kind 1. invoke casts each
 * slot back according to kind and passes the flags with bit 0 set through updateChangedFlags.
 */
package app.series;

import com.zenvato.streamtv.data.model.Category;
import modifier.Modifier2;
import functions.Function0;
import functions.Function2;
import core.Unit;
import runtime.Composer;
import runtime.ComposeRuntime;
import app.ui3.PremiumUi;
import app.player.ChannelScreenKt;

public final class ContentLambda implements Function2
{
	public final Function0 onBack;
	public final Object onClick;
	public final Object extra;
	public final Object title;
	public final boolean isSelected;
	public final int flags;
	public final int kind;

	/**
	 * Sets kind 1. PremiumDialog receives onBack, onClick and then the long-click action held in
	 * extra, followed by the title and the selection flag.
	 */
	public ContentLambda(Function0 onBack, Function0 onClick, Function0 onLongClick, String title, boolean isSelected, int flags) {
		this.kind = 1;
		this.onBack = onBack;
		this.onClick = onClick;
		this.extra = onLongClick;
		this.title = title;
		this.isSelected = isSelected;
		this.flags = flags;
	}

	/**
	 * Sets kind 0. onClick is stored in onBack and onLongClick in onClick, and SectionTitle
	 * receives them in that order after the modifier.
	 */
	public ContentLambda(String title, boolean isSelected, Modifier2 modifier, Function0 onClick, Function0 onLongClick, int flags) {
		this.kind = 0;
		this.title = title;
		this.isSelected = isSelected;
		this.extra = modifier;
		this.onBack = onClick;
		this.onClick = onLongClick;
		this.flags = flags;
	}

	/**
	 * Sets kind 2. The Integer position is stored in onClick and the modifier in extra.
	 * renderCategoryRow then gets the category, the selection flag, the position, the click action
	 * and the modifier.
	 */
	public ContentLambda(Category category, boolean isSelected, Integer position, Function0 onClick, Modifier2 modifier, int flags) {
		this.kind = 2;
		this.title = category;
		this.isSelected = isSelected;
		this.onClick = position;
		this.onBack = onClick;
		this.extra = modifier;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object obj, Object obj1) {
		Composer $composer = (Composer) obj;
		// Every kind other than 0 and 1 reaches renderCategoryRow, which casts title to Category
		// and onClick to Integer.
		switch (this.kind) {
			case 0:
				{
					SeriesScreenKt.SectionTitle((String) this.title, this.isSelected, (Modifier2) this.extra, this.onBack, (Function0) this.onClick, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
					return Unit.INSTANCE;
				}
				}
		switch (this.kind) {
			case 1:
				{
					PremiumUi.PremiumDialog(this.onBack, (Function0) this.onClick, (Function0) this.extra, (String) this.title, this.isSelected, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
					return Unit.INSTANCE;
				}
				}
		{
			ChannelScreenKt.renderCategoryRow((Category) this.title, this.isSelected, (Integer) this.onClick, this.onBack, (Modifier2) this.extra, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
			return Unit.INSTANCE;
		}
	}
}
