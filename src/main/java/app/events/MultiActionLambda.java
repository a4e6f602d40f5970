/*
 * Replays one of eight composable calls, chosen by variant: cases 0 to 6, with 7 and any other
 * value going to the default branch. Each call gets the composer from the first invoke argument
 * and the stored changed mask with its low bit set. Both constructors take the variant last and
 * the mask second to last. They differ only in which object lands in primary and which in
 * secondary, so a caller must fill each slot with the type the chosen branch casts it to.
 */
package app.events;

import app.messages.MessageComposables;
import app.playlist.PlaylistRepository;
import app.ui.ComposeUiKt;
import app.ui.PlaybackControls;
import app.ui3.OptionComponents;
import app.ui3.PlaybackHelper;
import app.ui3.StatusMessage;
import app.util.ChannelUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiActionLambda implements Function2 {
   // selects which composable this lambda calls
   public final int variant;
   public final Object primary;
   public final Object secondary;
   public final int changed;

   /**
    * The ints come first in this constructor; obj is stored as primary and obj2 as secondary.
    */
   public MultiActionLambda(int i, int i2, Object obj, Object obj2) {
      this.variant = i2;
      this.primary = obj;
      this.secondary = obj2;
      this.changed = i;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch (this.variant) {
         case 0:
            {
               int iUpdateChangedFlags = Q.d_2.d0(this.changed | 1);
               // Bit 0 of changed is forced on before Q.d_2.d0, so a stored 6 is passed as d0 of
               // 7.
               ComposeUiKt.AddProfileButton((h0.o_2) this.primary, (Function0) this.secondary, (Q.m_2) obj, iUpdateChangedFlags);
               return Unit.INSTANCE;
            }
         case 1:
            {
               int iUpdateChangedFlags2 = Q.d_2.d0(this.changed | 1);
               // This branch passes secondary first and primary second, the reverse of case 0.
               ChannelUtils.ChannelCategoryButton((Function0) this.secondary, (c0.o_2) this.primary, (Q.m_2) obj, iUpdateChangedFlags2);
               return Unit.INSTANCE;
            }
         case 2:
            {
               ((Integer) obj2).intValue();
               int iUpdateChangedFlags3 = Q.d_2.d0(this.changed | 1);
               com.google.android.gms.internal.cast.o_2.c((Function0) this.secondary, (Function0) this.primary, (Q.m_2) obj, iUpdateChangedFlags3);
               return Unit.INSTANCE;
            }
         case 3:
            {
               ((Integer) obj2).intValue();
               int iUpdateChangedFlags4 = Q.d_2.d0(this.changed | 1);
               OptionComponents.showStatusDialog((Function0) this.secondary, (c4.d_2) this.primary, (Q.m_2) obj, iUpdateChangedFlags4);
               return Unit.INSTANCE;
            }
         case 4:
            {
               ((Integer) obj2).intValue();
               int iUpdateChangedFlags5 = Q.d_2.d0(this.changed | 1);
               // Both slots must hold strings for this branch; any other type fails on the cast.
               OptionComponents.InfoRow((String) this.primary, (String) this.secondary, (Q.m_2) obj, iUpdateChangedFlags5);
               return Unit.INSTANCE;
            }
         case 5:
            {
               int iUpdateChangedFlags6 = Q.d_2.d0(this.changed | 1);
               PlaybackControls.PlaybackBar((PlaybackHelper) this.primary, (c0.o_2) this.secondary, (Q.m_2) obj, iUpdateChangedFlags6);
               return Unit.INSTANCE;
            }
         case 6:
            {
               int iUpdateChangedFlags7 = Q.d_2.d0(this.changed | 1);
               ChannelUtils.EpgScreen((PlaylistRepository) this.primary, (c0.o_2) this.secondary, (Q.m_2) obj, iUpdateChangedFlags7);
               return Unit.INSTANCE;
            }
         default:
            {
               ((Integer) obj2).intValue();
               int iUpdateChangedFlags8 = Q.d_2.d0(this.changed | 1);
               MessageComposables.showStatusMessage((StatusMessage) this.primary, (Function0) this.secondary, (Q.m_2) obj, iUpdateChangedFlags8);
               return Unit.INSTANCE;
            }
      }
   }

   /**
    * Takes the function first and stores it in secondary, with the other object in primary.
    */
   public MultiActionLambda(Function0 function0, Object obj, int i, int i2) {
      this.variant = i2;
      this.secondary = function0;
      this.primary = obj;
      this.changed = i;
   }
}
