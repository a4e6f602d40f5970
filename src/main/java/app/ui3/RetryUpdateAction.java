/*
 * Recomposition callback that redraws VodUiUtils.ToggleSwitch with the values captured at
 * construction. The composer comes from the first argument, and the changed argument is not used.
 */
package app.ui3;

import androidx.compose.runtime.Composer;

import app.movies.VodUiUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RetryUpdateAction implements Function2 {
   public final boolean force;
   public final Function0 onDone;
   public final long timestamp;
   public final int flags;

   public RetryUpdateAction(final boolean force, final Function0 onDone, final long timestamp, final int flags) {
      this.force = force;
      this.onDone = onDone;
      this.timestamp = timestamp;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      // The lowest bit of the captured flags is forced on before Q.d_2.d0 transforms the value for
      // the call.
      int updatedFlags = Q.d_2.d0(this.flags | 1);
      VodUiUtils.ToggleSwitch(
         this.force,
         this.onDone,
         this.timestamp,
         currentComposer,
         updatedFlags
      );
      return Unit.INSTANCE;
   }
}
