/*
 * Captures the arguments of SeriesScreenKt.EpisodeCard, so that each invoke with a Composer draws
 * the same episode card with its title, rating, modifier and both click handlers.
 */
package app.series;

import com.zenvato.streamtv.data.model.SeriesEpisode;
import modifier.Modifier2;
import functions.Function0;
import functions.Function2;
import core.Unit;
import runtime.Composer;
import runtime.ComposeRuntime;

public final class EpisodeContent implements Function2
{
	public final int flags;
	public final SeriesEpisode episode;
	public final String title;
	public final float rating;
	public final Modifier2 modifier;
	public final Function0 onClick;
	public final Function0 onLongClick;

	public EpisodeContent(SeriesEpisode episode, String title, float rating, Modifier2 modifier, Function0 onClick, Function0 onLongClick, int flags) {
		this.episode = episode;
		this.title = title;
		this.rating = rating;
		this.modifier = modifier;
		this.onClick = onClick;
		this.onLongClick = onLongClick;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object obj, Object obj1) {
		Composer $composer = (Composer) obj;
		{
			// flags | 1 sets bit 0 before updateChangedFlags, so 0 becomes 1. The second invoke
			// argument is not used.
			SeriesScreenKt.EpisodeCard(this.episode, this.title, this.rating, this.modifier, this.onClick, this.onLongClick, $composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
			return Unit.INSTANCE;
		}
	}
}
