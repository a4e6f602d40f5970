/*
 * Forwards a captured channel and string to a two-argument callback when invoked, then returns
 * Unit.
 */
package app.player;

import com.zenvato.streamtv.data.model.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelSubtitleAction implements Function0 {
   /**
    * No null check is made on channel or $replayFocus before they reach callback.
    */
   public final MediaItem channel;
   public final int variant;
   public final String $replayFocus;
   /**
    * Receives the channel first and $replayFocus second; its own return value is discarded.
    */
   public final Function2 callback;

   public ChannelSubtitleAction(Function2 function2, MediaItem mediaItem, String str, int i) {
      this.variant = i;
      this.callback = function2;
      this.channel = mediaItem;
      this.$replayFocus = str;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      // Both variants call callback with the channel and $replayFocus, so the variant value has no
      // effect.
      switch (this.variant) {
         case 0:
            this.callback.invoke(this.channel, this.$replayFocus);
            return Unit.INSTANCE;
         default:
            this.callback.invoke(this.channel, this.$replayFocus);
            return Unit.INSTANCE;
      }
   }
}
