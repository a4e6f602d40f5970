/*
 * Replays the kids profile section call with a captured checked flag, modifier and toggle
 * callback, using the first invoke argument as the composer.
 */
package app.events;

import app.ui.ComposeUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileStateLambda implements Function2 {
   public final boolean checked;
   public final c0.o_2 modifier;
   public final Function0 onToggle;
   public final int changed;

   public ProfileStateLambda(int i, c0.o_2 modifier, Function0 function0, boolean z) {
      this.checked = z;
      this.modifier = modifier;
      this.onToggle = function0;
      this.changed = i;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      Q.m_2 composer = (Q.m_2) obj;
      // In this call the mask comes first, with bit 0 forced before Q.d_2.d0, and the boolean
      // comes last.
      ComposeUiKt.KidsProfileSection(Q.d_2.d0(this.changed | 1), composer, this.modifier, this.onToggle, this.checked);
      return Unit.INSTANCE;
   }
}
