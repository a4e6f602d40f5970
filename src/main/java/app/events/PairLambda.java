/*
 * Carries a playlist repository and two callbacks. When invoked with a composer, it renders the
 * profile selection screen for variant 0 or the license screen for any other variant. The
 * constructor's last int picks the variant, and the int before it is the changed mask.
 */
package app.events;

import app.playlist.PlaylistRepository;
import app.ui.ComposeUiKt;
import app.ui.home.HomeScreenHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PairLambda implements Function2 {
   // selects which composable this lambda calls
   public final int variant;
   public final PlaylistRepository repository;
   public final Function0 firstAction;
   public final Function0 secondAction;
   public final int changed;

   public PairLambda(PlaylistRepository playlistRepository, Function0 function0, Function0 function02, int i, int i2) {
      this.variant = i2;
      this.repository = playlistRepository;
      this.firstAction = function0;
      this.secondAction = function02;
      this.changed = i;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch (this.variant) {
         case 0:
             Q.m_2 composer = (Q.m_2) obj;
             // The low bit of changed is set before Q.d_2.d0, so a stored 0 reaches the screen as
             // d0 of 1.
             int iUpdateChangedFlags = Q.d_2.d0(this.changed | 1);
             ComposeUiKt.ProfileSelectionScreen(this.repository, this.firstAction, this.secondAction, composer, iUpdateChangedFlags);
             return Unit.INSTANCE;
         default:
             ((Integer) obj2).intValue();
             int iUpdateChangedFlags2 = Q.d_2.d0(this.changed | 1);
             HomeScreenHelpers.LicenseScreen(this.repository, this.firstAction, this.secondAction, (Q.m_2) obj, iUpdateChangedFlags2);
             return Unit.INSTANCE;
        }
    }

}
