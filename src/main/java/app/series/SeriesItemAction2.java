/*
 * A zero-argument action that passes the captured SeriesItem to callback and returns Unit. Kinds 0
 * through 4 and the fallback all make the same call, so kind does not change what runs.
 */
package app.series;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.zenvato.streamtv.data.model.SeriesItem;
import kotlin.Unit;

public final class SeriesItemAction2 implements Function0
{
	public final Function1 callback;
	public final SeriesItem item;
	public final int kind;

	/**
	 * kind is stored, but it only decides which of the identical branches runs.
	 */
	public SeriesItemAction2(Function1 callback, SeriesItem item, int kind) {
		this.kind = kind;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				{ this.callback.invoke(this.item);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 1:
				{ this.callback.invoke(this.item);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 2:
				{ this.callback.invoke(this.item);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 3:
				{ this.callback.invoke(this.item);
				return Unit.INSTANCE; }
				}
		switch (this.kind) {
			case 4:
				{ this.callback.invoke(this.item);
				return Unit.INSTANCE; }
				}
		// Any kind outside 0 to 4 also reaches this same callback call.
		this.callback.invoke(this.item);
		return Unit.INSTANCE;
		}
}
