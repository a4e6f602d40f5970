package app.ui3;

import android.view.KeyEvent;
import android.view.View;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import app.movies.VodUiUtils;

import C0.d1_2;
import C0.z0_2;

import kotlin.jvm.functions.Function1;

public final class KeyEventHandler4 implements Function1 {
   /**
    * 0 and 1 select the first two branches; any other value selects the updateVisibleFlag branch.
    */
   public final int branch;
   public final d1_2 backHandler;
   public final View view;
   public final FocusRequester onSelect;
   public final FocusRequester onEnter;
   public final FocusRequester onMenu;
   /**
    * Several keys read this as a Boolean and unbox it, so it must hold a non-null Boolean before
    * the first event arrives.
    */
   public final MutableState pressedState;

   public KeyEventHandler4(d1_2 backCallback, View view, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, MutableState mutableState, int i) {
      this.branch = i;
      this.backHandler = backCallback;
      this.view = view;
      this.onSelect = focusRequester;
      this.onEnter = focusRequester2;
      this.onMenu = focusRequester3;
      this.pressedState = mutableState;
   }

   @Override
   public Object invoke(Object p1) {
      switch (this.branch) {
         case 0: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            Boolean result;
            // Events failing this check return false before the key code is translated.
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
               long key = a.a_2.c(keyEvent.getKeyCode());
               boolean handled = false;
               if (!t0.a_2.a(key, t0.a_2.g)
                  && !t0.a_2.a(key, t0.a_2.s)
                  && !t0.a_2.a(key, t0.a_2.I)) {
                  if (t0.a_2.a(key, t0.a_2.d)) {
                     this.pressedState.setValue(Boolean.valueOf(false));
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                     try {
                        this.onSelect.requestFocus();
                        // handled is set only after requestFocus returns, so if the request
                        // throws, the event is reported as unhandled and passes on.
                        handled = true;
                     } catch (Exception ignored) {
                        // focus request failed; the event stays unhandled
                     }
                  } else if (t0.a_2.a(key, t0.a_2.c)) {
                     this.pressedState.setValue(Boolean.valueOf(false));
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                     try {
                        this.onEnter.requestFocus();
                        handled = true;
                     } catch (Exception ignored) {
                     }
                  } else if (t0.a_2.a(key, t0.a_2.f)) {
                     // The f key acts only while the flag is false and leaves the flag unchanged;
                     // while the flag is true, the event falls through unhandled.
                     if (!((Boolean)this.pressedState.getValue()).booleanValue()) {
                        VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                        try {
                           this.onMenu.requestFocus();
                           handled = true;
                        } catch (Exception ignored) {
                        }
                     }
                  } else if (t0.a_2.a(key, t0.a_2.b)
                     || t0.a_2.a(key, t0.a_2.v)) {
                     // b and v only clear the flag and close the keyboard. Focus stays where it
                     // is, yet the event still counts as handled.
                     this.pressedState.setValue(Boolean.valueOf(false));
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);
                     handled = true;
                  }
               } else if (!((Boolean)this.pressedState.getValue()).booleanValue()) {
                  this.pressedState.setValue(Boolean.valueOf(true));
                  // With a null back handler the flag is still set and the event is still
                  // consumed.
                  if (this.backHandler != null) {
                     ((z0_2)this.backHandler).b();
                  }

                  handled = true;
               }

               // Keys outside the eight listed constants leave handled false.
               result = handled;
            } else {
               result = false;
            }

            return result;
         }
         // Same key map as branch 0, except that clearing goes through updateConnectedFlag.
         case 1: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            Boolean result;
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
               long key = a.a_2.c(keyEvent.getKeyCode());
               boolean handled = false;
               if (!t0.a_2.a(key, t0.a_2.g)
                  && !t0.a_2.a(key, t0.a_2.s)
                  && !t0.a_2.a(key, t0.a_2.I)) {
                  if (t0.a_2.a(key, t0.a_2.d)) {
                     LoginScreenContent.updateConnectedFlag(this.pressedState, false);
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                     try {
                        this.onSelect.requestFocus();
                        // As in branch 0, a throwing requestFocus leaves the event unhandled.
                        handled = true;
                     } catch (Exception ignored) {
                        // focus request failed; the event stays unhandled
                     }
                  } else if (t0.a_2.a(key, t0.a_2.c)) {
                     LoginScreenContent.updateConnectedFlag(this.pressedState, false);
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                     try {
                        this.onEnter.requestFocus();
                        handled = true;
                     } catch (Exception ignored) {
                     }
                  } else if (t0.a_2.a(key, t0.a_2.f)) {
                     if (!((Boolean)this.pressedState.getValue()).booleanValue()) {
                        VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                        try {
                           this.onMenu.requestFocus();
                           handled = true;
                        } catch (Exception ignored) {
                        }
                     }
                  } else if (t0.a_2.a(key, t0.a_2.b)
                     || t0.a_2.a(key, t0.a_2.v)) {
                     LoginScreenContent.updateConnectedFlag(this.pressedState, false);
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);
                     handled = true;
                  }
               } else if (!((Boolean)this.pressedState.getValue()).booleanValue()) {
                  // Setting the flag writes true straight into pressedState, not through
                  // updateConnectedFlag, which is used only for clearing.
                  this.pressedState.setValue(Boolean.valueOf(true));
                  if (this.backHandler != null) {
                     ((z0_2)this.backHandler).b();
                  }

                  handled = true;
               }

               result = handled;
            } else {
               result = false;
            }

            return result;
         }
         // Same key map again, with clearing routed through updateVisibleFlag.
         default: {
            KeyEvent keyEvent = ((t0.b_2)p1).a;
            Boolean result;
            if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
               long key = a.a_2.c(keyEvent.getKeyCode());
               boolean handled = false;
               if (!t0.a_2.a(key, t0.a_2.g)
                  && !t0.a_2.a(key, t0.a_2.s)
                  && !t0.a_2.a(key, t0.a_2.I)) {
                  if (t0.a_2.a(key, t0.a_2.d)) {
                     LoginScreenContent.updateVisibleFlag(this.pressedState, false);
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                     try {
                        this.onSelect.requestFocus();
                        handled = true;
                     } catch (Exception ignored) {
                        // focus request failed; the event stays unhandled
                     }
                  } else if (t0.a_2.a(key, t0.a_2.c)) {
                     LoginScreenContent.updateVisibleFlag(this.pressedState, false);
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                     try {
                        this.onEnter.requestFocus();
                        handled = true;
                     } catch (Exception ignored) {
                     }
                  } else if (t0.a_2.a(key, t0.a_2.f)) {
                     if (!((Boolean)this.pressedState.getValue()).booleanValue()) {
                        VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);

                        try {
                           this.onMenu.requestFocus();
                           handled = true;
                        } catch (Exception ignored) {
                        }
                     }
                  } else if (t0.a_2.a(key, t0.a_2.b)
                     || t0.a_2.a(key, t0.a_2.v)) {
                     LoginScreenContent.updateVisibleFlag(this.pressedState, false);
                     VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.backHandler);
                     handled = true;
                  }
               } else if (!((Boolean)this.pressedState.getValue()).booleanValue()) {
                  // Setting writes directly here too; only the clearing paths use
                  // updateVisibleFlag.
                  this.pressedState.setValue(Boolean.valueOf(true));
                  if (this.backHandler != null) {
                     ((z0_2)this.backHandler).b();
                  }

                  handled = true;
               }

               result = handled;
            } else {
               result = false;
            }

            return result;
         }
      }
   }
}
