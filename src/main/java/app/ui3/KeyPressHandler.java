/*
 * Key handlers that move Compose focus between a primary and a fallback FocusRequester, with
 * branch choosing the key map. Branch 0 sends key c to primary and f to fallback. Branch 1 handles
 * only d. Any other branch handles e and swallows d. Each returns true when it consumes the event.
 */
package app.ui3;

import android.view.KeyEvent;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function1;

public final class KeyPressHandler implements Function1 {
   public final int branch;
   public final FocusRequester primary;
   public final FocusRequester fallback;

   public KeyPressHandler(FocusRequester primary, FocusRequester fallback, int branch) {
      this.branch = branch;
      this.primary = primary;
      this.fallback = fallback;
   }

   @Override
   public Object invoke(Object p1) {
      switch (this.branch) {
         case 0: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            boolean handled = false;
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
               long key = a.a_2.c(keyEvent.getKeyCode());
               if (t0.a_2.a(key, t0.a_2.c)) {
                  try {
                     this.primary.requestFocus();
                     // Set after the call returns, so a throwing requestFocus leaves the event
                     // unhandled.
                     handled = true;
                  } catch (Exception ignored) {
                     // focus request failed; the event stays unhandled
                  }
               } else if (t0.a_2.a(key, t0.a_2.f)) {
                  try {
                     this.fallback.requestFocus();
                     handled = true;
                  } catch (Exception ignored) {
                  }
               }
            }

            return handled;
         }
         case 1: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            boolean handled;
            // Only key d passes this test; every other event returns false.
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2)
               && t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.d)) {
               FocusRequester focusRequester = this.primary;
               // Uses fallback when primary is null. If both are null, the NullPointerException is
               // caught below and the event still counts as handled.
               focusRequester = focusRequester != null ? focusRequester : this.fallback;

               try {
                  focusRequester.requestFocus();
               } catch (Throwable e) {
                  // Any Throwable from the focus request goes to t0.c_2.t and does not stop
                  // handled from becoming true.
                  t0.c_2.t(e);
               }

               handled = true;
            } else {
               handled = false;
            }

            return handled;
         }
         default: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            boolean handled;
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
               long key = a.a_2.c(keyEvent.getKeyCode());
               // Key e moves focus to primary, or to fallback when primary is null, and is
               // consumed even if the request throws.
               if (t0.a_2.a(key, t0.a_2.e)) {
                  try {
                     FocusRequester focusRequester = this.primary;
                     (focusRequester == null ? this.fallback : focusRequester).requestFocus();
                  } catch (Exception ignored) {
                  }

                  handled = true;
               } else if (!t0.a_2.a(key, t0.a_2.d)) {
                  handled = false;
               } else {
                  handled = true;
               }
            } else {
               handled = false;
            }

            return handled;
         }
      }
   }
}
