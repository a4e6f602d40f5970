/*
 * Tests key events for two shared predicates. Both require the a_2.C check to pass.
 * selectKeyPredicate then needs the key to match t0.a_2.f, and playKeyPredicate accepts either
 * t0.a_2.f or t0.a_2.d.
 */
package app.player;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function1;

public final class KeyPredicate implements Function1 {
   /**
    * Each variant exists once as a static instance, built at class load.
    */
   public static final KeyPredicate selectKeyPredicate = new KeyPredicate(0);
   public static final KeyPredicate playKeyPredicate = new KeyPredicate(1);
   public final int variant;

   public KeyPredicate(int i) {
      this.variant = i;
   }

   @Override // kotlin.jvm.functions.Function1
   public final Object invoke(Object obj) {
      switch (this.variant) {
         case 0:
            KeyEvent keyEvent = ((t0.b_2) obj).a;
            return Boolean.valueOf(org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)
                  && t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.f));
         default:
            KeyEvent keyEvent2 = ((t0.b_2) obj).a;
            return Boolean.valueOf(org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent2, "event", keyEvent2, 2)
                  && (t0.a_2.a(a.a_2.c(keyEvent2.getKeyCode()), t0.a_2.f)
                  || t0.a_2.a(a.a_2.c(keyEvent2.getKeyCode()), t0.a_2.d)));
      }
   }
}
