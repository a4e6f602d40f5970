/*
 * Re-runs the LiveTvScreens.ChannelItemRow composable with the arguments captured at construction.
 * The Composer it receives as its first argument is passed through.
 */
package app.player;

import androidx.compose.runtime.Composer;

import com.zenvato.streamtv.data.model.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelRecordLauncher implements Function2 {
   public final MediaItem $channel;
   public final String $contentColor;
   public final boolean $isFavorite;
   public final boolean $isRecording;
   public final boolean $isTourColor;
   public final Function0 $onFavClick;
   public final Function0 $onTourClick;
   public final c0.o_2 $ripple;
   /**
    * Flags given at construction. invoke sets bit 0 on them before passing the result through
    * Q.d_2.d0.
    */
   public final int $$changed;

   /**
    * The three booleans map in order to $isFavorite, $isTourColor and $isRecording, the same order
    * in which ChannelItemRow receives them.
    */
   public ChannelRecordLauncher(MediaItem item, String str, boolean z, boolean z2, boolean z3, Function0 function0, Function0 function02, c0.o_2 modifier, int i) {
      this.$channel = item;
      this.$$changed = i;
      this.$isRecording = z3;
      this.$ripple = modifier;
      this.$onFavClick = function0;
      this.$contentColor = str;
      this.$isFavorite = z;
      this.$onTourClick = function02;
      this.$isTourColor = z2;
   }

   @Override // kotlin.jvm.functions.Function2
   public final Object invoke(Object obj, Object obj2) {
      Composer composer = (Composer) obj;
      ((Number) obj2).intValue();
      Function0 function0 = this.$onFavClick;
      int updatedFlags = Q.d_2.d0(this.$$changed | 1);
      Function0 function02 = this.$onTourClick;
      MediaItem mediaItem = this.$channel;
      // Every captured value is passed unchanged except the flags, so the row is rebuilt with the
      // same channel, colour string and click handlers.
      LiveTvScreens.ChannelItemRow(mediaItem, this.$contentColor, this.$isFavorite, this.$isTourColor, this.$isRecording, function0, function02, this.$ripple, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
