/*
 * Wraps an action and a mutable state into a no-argument callback. The variant decides whether the
 * state is cleared before the action or gates it.
 */
package app.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalRunnable implements Function0 {
   // 0 clears the state before running, otherwise runs only while the state is true
   public final int variant;
   public final Function0 action;
   public final androidx.compose.runtime.MutableState state;

   public ConditionalRunnable(Function0 action, androidx.compose.runtime.MutableState state, int variant) {
      this.variant = variant;
      this.action = action;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            // Because the state is cleared first, the action already sees null when it runs.
            this.state.setValue(null);
            this.action.invoke();
            return Unit.INSTANCE;
         default:
            // The state must hold a Boolean here; a null value would throw when unboxed.
            if (((Boolean) this.state.getValue()).booleanValue()) {
                this.action.invoke();
            }
            return Unit.INSTANCE;
        }
    }

}
