/*
 * Key handler for an item in a grid of channels. On a key event that passes the a_2.C test, it
 * matches the key code against four t0.a_2 constants and acts according to the item's row $idx and
 * column $col. It returns true only when a branch acts, and false for every other event.
 */
package app.player;

import android.view.KeyEvent;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class KeyEventHandler implements Function1 {
   /**
    * Row index of this item, compared with 0 and with O3.o_2.f0 of $channels.
    */
   public final int $idx;
   public final Function0 $onFirstItem;
   public final List $channels;
   /**
    * Column index, compared with 0 and with O3.o_2.f0 of $cols.
    */
   public final int $col;
   public final CoroutineScope $scope;
   public final List $cols;
   public final MutableState $recS;
   public final h0.o_2 $infoMenuFocus;
   public final h0.o_2 $stopFocus;
   public final h0.o_2 $stopS;

   public KeyEventHandler(int i, Function0 function0, List list, int i2, CoroutineScope coroutineScope, List list2, MutableState mutableState, h0.o_2 focusRequester, h0.o_2 focusRequester2, h0.o_2 focusRequester3) {
      this.$idx = i;
      this.$onFirstItem = function0;
      this.$channels = list;
      this.$col = i2;
      this.$scope = coroutineScope;
      this.$cols = list2;
      this.$recS = mutableState;
      this.$infoMenuFocus = focusRequester;
      this.$stopFocus = focusRequester2;
      this.$stopS = focusRequester3;
   }

   @Override // kotlin.jvm.functions.Function1
   public final Object invoke(Object obj) {
      KeyEvent keyEvent = ((t0.b_2) obj).a;
      boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2);
      boolean z = false;
      if (isKeyDown) {
         long key = a.a_2.c(keyEvent.getKeyCode());
         // Constant c acts only on row 0, where $onFirstItem runs; on any other row the result
         // stays false.
         if (t0.a_2.a(key, t0.a_2.c)) {
            if (this.$idx == 0) {
               this.$onFirstItem.invoke();
               z = true;
            }
         } else if (t0.a_2.a(key, t0.a_2.d)) {
            // consume the key at the last row
            if (this.$idx == O3.o_2.f0(this.$channels)) {
               z = true;
            }
         } else if (t0.a_2.a(key, t0.a_2.e)) {
            // In column 0, $recS is set to true before a DelayedCallbackCoroutine, built from the
            // two focus requesters, is handed to o4.D_2.A with $scope.
            if (this.$col == 0) {
               ChannelScreenKt.instance.getClass();
               this.$recS.setValue(Boolean.TRUE);
               o4.D_2.A(this.$scope, null, null, new DelayedCallbackCoroutine(this.$infoMenuFocus, this.$stopFocus, null), 3);
               z = true;
            }
         } else if (t0.a_2.a(key, t0.a_2.f) && this.$col == O3.o_2.f0(this.$cols)) {
            h0.o_2 focusRequester = this.$stopS;
            // Any Throwable from $stopS.b() is wrapped by ResultKt.createFailure and dropped, so
            // the key still returns true.
            try {
               focusRequester.b();
            } catch (Throwable th) {
               ResultKt.createFailure(th);
            }
            z = true;
         }
      }
      return Boolean.valueOf(z);
   }
}
