/*
 * Replays one of four composable calls from captured arguments, using the first invoke argument as
 * the composer. Each constructor fixes the variant through its parameter types: the one taking an
 * int and a MediaItem gives 2, and the ones taking an icon, a focus requester and a modifier give
 * 0, 1 and 3. item and target are stored as Object and cast back in each branch. They only match
 * what that branch expects when the variant was set by the matching constructor.
 */
package app.events;

import app.media.MediaTypeParser;
import app.ui.ComposeUiKt;
import app.ui.cards.CardList;
import com.zenvato.streamtv.data.model.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaActionLambda implements Function2 {
   // selects which composable this lambda calls
   public final int variant;
   public final Object item;
   public final int flags;
   public final Object target;
   public final Function0 action;
   public final boolean selected;
   public final int defaults;

   /**
    * Here flags takes the leading int, which MediaCard receives as its first argument. defaults
    * takes the trailing int, which case 2 turns into the changed mask.
    */
   public MediaActionLambda(int i, MediaItem mediaItem, boolean z, h0.o_2 focusRequester, Function0 function0, int i2) {
      this.variant = 2;
      this.flags = i;
      this.item = mediaItem;
      this.selected = z;
      this.target = focusRequester;
      this.action = function0;
      this.defaults = i2;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch (this.variant) {
         case 0:
            {
               Q.m_2 composer = (Q.m_2) obj;
               // The low bit of flags is set before Q.d_2.d0, so a stored 0 becomes 1. defaults
               // passes through unchanged as the last argument.
               int changed = Q.d_2.d0(this.flags | 1);
               ComposeUiKt.ActionCard((String) this.item, (p0.f_2) this.target, this.selected, this.action, composer, changed, this.defaults);
               return Unit.INSTANCE;
            }
         case 1:
            {
               Q.m_2 composer = (Q.m_2) obj;
               int changed = Q.d_2.d0(this.flags | 1);
               // Takes the same kind of arguments as variant 0, with a focus requester in place of
               // the icon, and hands them to o_2.b in this order.
               com.google.android.gms.internal.cast.o_2.b((String) this.item, this.selected, (h0.o_2) this.target, this.action, composer, changed, this.defaults);
               return Unit.INSTANCE;
            }
         case 2:
            {
               Q.m_2 composer = (Q.m_2) obj;
               // here the second int carries the changed flags
               int changed = Q.d_2.d0(this.defaults | 1);
               CardList.MediaCard(this.flags, (MediaItem) this.item, this.selected, (h0.o_2) this.target, this.action, composer, changed);
               return Unit.INSTANCE;
            }
         default:
            {
               Q.m_2 composer = (Q.m_2) obj;
               int changed = Q.d_2.d0(this.flags | 1);
               // The argument order differs from the other branches: the action comes before the
               // modifier cast from target.
               MediaTypeParser.TypeBadge((String) this.item, this.selected, this.action, (c0.o_2) this.target, composer, changed, this.defaults);
               return Unit.INSTANCE;
            }
      }
   }

   public MediaActionLambda(String str, p0.f_2 icon, boolean z, Function0 function0, int i, int i2) {
      this.variant = 0;
      this.item = str;
      this.target = icon;
      this.selected = z;
      this.action = function0;
      this.flags = i;
      this.defaults = i2;
   }

   public MediaActionLambda(String str, boolean z, h0.o_2 focusRequester, Function0 function0, int i, int i2) {
      this.variant = 1;
      this.item = str;
      this.selected = z;
      this.target = focusRequester;
      this.action = function0;
      this.flags = i;
      this.defaults = i2;
   }

   public MediaActionLambda(String str, boolean z, Function0 function0, c0.o_2 modifier, int i, int i2) {
      this.variant = 3;
      this.item = str;
      this.selected = z;
      this.action = function0;
      this.target = modifier;
      this.flags = i;
      this.defaults = i2;
   }
}
