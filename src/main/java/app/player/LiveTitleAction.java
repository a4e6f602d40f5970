/*
 * Passes a channel and a title for its current programme to onSelect, and does nothing when the
 * channel is null.
 */
package app.player;

import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

import app.i18n.LanguageSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LiveTitleAction implements Function0 {
   public final int variant;
   public final MediaItem item;
   public final Function2 onSelect;
   public final ChannelEpgProgram program;

   /**
    * Variant 0 uses a localized fallback title, and any other value uses a fixed one.
    */
   public LiveTitleAction(MediaItem mediaItem, Function2 function2, ChannelEpgProgram channelEpgProgram, int i) {
      this.variant = i;
      this.item = mediaItem;
      this.onSelect = function2;
      this.program = channelEpgProgram;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      Function2 function2 = this.onSelect;
      ChannelEpgProgram channelEpgProgram = this.program;
      MediaItem mediaItem = this.item;
      switch (this.variant) {
         case 0:
            if (mediaItem != null) {
               // The programme title is used only when both program and its title are non-null; if
               // either is null, the fallback below is used.
               String title = channelEpgProgram != null ? channelEpgProgram.getTitle() : null;
               if (title == null) {
                  // The fallback comes from LanguageSupport.localize, given six candidate strings.
                  title = LanguageSupport.localize("En Direct", "Live", "En Vivo", "Live", "In Diretta", "مباشر");
               }
               function2.invoke(mediaItem, title);
            }
            return unit;
         default:
            if (mediaItem != null) {
               String title2 = channelEpgProgram != null ? channelEpgProgram.getTitle() : null;
               if (title2 == null) {
                  // This variant does not call localize, so its fallback string is the same every
                  // time.
                  title2 = "En Direct";
               }
               function2.invoke(mediaItem, title2);
            }
            return unit;
      }
   }
}
