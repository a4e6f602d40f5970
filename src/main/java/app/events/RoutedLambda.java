/*
 * Holds a title, a subtitle, a selection flag and a click callback. When invoked, it renders them
 * as an info card for variant 0 or as a radio option for any other variant. The constructor stores
 * its last int as the variant and the int before it as the changed mask.
 */
package app.events;

import app.ui.ComposeUiKt;
import app.ui3.OptionComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RoutedLambda implements Function2 {
   // selects which composable this lambda calls
   public final int variant;
   public final String title;
   public final String subtitle;
   public final boolean selected;
   public final Function0 onClick;
   public final int changed;

   public RoutedLambda(String str, String str2, boolean z, Function0 function0, int i, int i2) {
      this.variant = i2;
      this.title = str;
      this.subtitle = str2;
      this.selected = z;
      this.onClick = function0;
      this.changed = i;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch (this.variant) {
         case 0:
            ((Integer) obj2).intValue();
            int iUpdateChangedFlags = Q.d_2.d0(this.changed | 1);
            ComposeUiKt.InfoCard(this.title, this.subtitle, this.selected, this.onClick, (Q.m_2) obj, iUpdateChangedFlags);
            return Unit.INSTANCE;
        default:
            ((Integer) obj2).intValue();
            int iUpdateChangedFlags2 = Q.d_2.d0(this.changed | 1);
            OptionComponents.showRadioOption(this.title, this.subtitle, this.selected, this.onClick, (Q.m_2) obj, iUpdateChangedFlags2);
            return Unit.INSTANCE;
      }
    }

}
