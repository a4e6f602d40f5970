/*
 * Key handlers that pair a confirm callback with a FocusRequester; the constructor's argument
 * order picks the branch. Branch 0 moves focus on key c and confirms on g, s or I. Branch 1
 * confirms on c, moves focus on d, and swallows e and f.
 */
package app.ui3;

import android.view.KeyEvent;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MediaKeyHandler implements Function1 {
   public final int branch;
   public final Function0 onConfirm;
   public final FocusRequester onBack;

   /**
    * Passing the FocusRequester first selects branch 0; passing the callback first selects branch
    * 1.
    */
   public MediaKeyHandler(FocusRequester onBack, Function0 onConfirm) {
      this.branch = 0;
      this.onBack = onBack;
      this.onConfirm = onConfirm;
   }

   public MediaKeyHandler(Function0 onConfirm, FocusRequester onBack) {
      this.branch = 1;
      this.onConfirm = onConfirm;
      this.onBack = onBack;
   }

   @Override
   public Object invoke(Object p1) {
      switch (this.branch) {
         case 0: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            // Starts true, so only the final else-if path reports the event as unhandled.
            boolean handled = true;
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)
               && t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.c)) {
               // This call is not wrapped in try, so an exception here escapes invoke.
               this.onBack.requestFocus();
            } else if (!X4.i_2.B(t0.c_2.D(keyEvent), 1)
               || !t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.g)
                  && !t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.s)
                  && !t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.I)) {
               // Reached when the X4.i_2.B test on t0.c_2.D(keyEvent) fails or the key is none of
               // g, s and I; the confirm call below needs both conditions to hold.
               handled = false;
            } else {
               this.onConfirm.invoke();
            }

            return handled;
         }
         default: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            boolean handled = false;
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2)) {
               long key = a.a_2.c(keyEvent.getKeyCode());
               if (t0.a_2.a(key, t0.a_2.c)) {
                  this.onConfirm.invoke();
                  handled = true;
               } else if (t0.a_2.a(key, t0.a_2.d)) {
                  FocusRequester focusRequester = this.onBack;

                  try {
                     focusRequester.requestFocus();
                  } catch (Throwable e) {
                     // Throwables from requestFocus go to t0.c_2.t, and the key still counts as
                     // handled.
                     t0.c_2.t(e);
                  }

                  handled = true;
               } else if (t0.a_2.a(key, t0.a_2.e) || t0.a_2.a(key, t0.a_2.f)) {
                  handled = true;
               }
            }

            return handled;
         }
      }
   }
}
