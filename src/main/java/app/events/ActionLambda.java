/*
 * Holds the arguments for one of three composable calls and replays that call when invoked with a
 * composer as its first argument. The variant field, fixed at construction, picks the target. The
 * five-argument constructor takes the variant from its last int, for 0 or 1. The four-argument
 * constructor always sets variant 2, and there value and changed play different roles than in the
 * other branches.
 */
package app.events;

import app.player2.MediaHelpers;
import app.ui.ComposeUiKt;
import app.ui3.OptionComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
   // selects which composable this lambda calls
   public final int variant;
   public final int value;
   public final Object subject;
   public final Object extra;
   public final int changed;

   public ActionLambda(int i, Object obj, Function0 function0, int i2, int i3) {
      this.variant = i3;
      this.value = i;
      this.subject = obj;
      this.extra = function0;
      this.changed = i2;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      Q.m_2 composer = (Q.m_2) obj;
      switch (this.variant) {
         case 0:
            {
               // Each branch sets the low bit of the stored mask before passing it through
               // Q.d_2.d0; a stored 4 becomes 5.
               int iUpdateChangedFlags = Q.d_2.d0(this.changed | 1);
               ComposeUiKt.IndexedAction(this.value, (c0.o_2) this.subject, (Function0) this.extra, composer, iUpdateChangedFlags);
               return Unit.INSTANCE;
            }
         case 1:
            {
               int iUpdateChangedFlags2 = Q.d_2.d0(this.changed | 1);
               OptionComponents.PlaylistSourceForm(this.value, (c4.b_2) this.subject, (Function0) this.extra, composer, iUpdateChangedFlags2);
               return Unit.INSTANCE;
            }
         default:
            {
               // here the first int carries the changed flags and the second one the defaults mask
               int iUpdateChangedFlags3 = Q.d_2.d0(this.value | 1);
               MediaHelpers.CaptionText((String) this.subject, (j0.v_2) this.extra, composer, iUpdateChangedFlags3, this.changed);
               return Unit.INSTANCE;
            }
      }
   }

   /**
    * Always builds variant 2, whose text and graphic are stored untyped and cast back to String
    * and j0.v_2 in the default branch.
    */
   public ActionLambda(String str, j0.v_2 graphic, int i, int i2) {
      this.variant = 2;
      this.subject = str;
      this.extra = graphic;
      this.value = i;
      this.changed = i2;
   }
}
