/*
 * Replays a single composable call with captured text, two longs, an active flag, a focus
 * requester and a click callback, using the first invoke argument as the composer.
 */
package app.events;

import app.ui.ComposeUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlaybackLambda implements Function2 {
   public final String text;
   public final long start;
   public final long end;
   public final boolean active;
   public final h0.o_2 focusRequester;
   public final Function0 onClick;
   public final int changed;
   public final int defaults;

   public PlaybackLambda(String str, long j, long j2, boolean z, h0.o_2 focusRequester, Function0 function0, int i, int i2) {
      this.text = str;
      this.start = j;
      this.end = j2;
      this.active = z;
      this.focusRequester = focusRequester;
      this.onClick = function0;
      this.changed = i;
      this.defaults = i2;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // Only changed has its low bit forced before Q.d_2.d0; defaults is passed through unchanged
      // as the last argument.
      int iUpdateChangedFlags = Q.d_2.d0(this.changed | 1);
      ComposeUiKt.StatusMessage(this.text, this.start, this.end, this.active, this.focusRequester, this.onClick, (Q.m_2) obj, iUpdateChangedFlags, this.defaults);
      return Unit.INSTANCE;
   }
}
