/*
 * Coroutine body that loads EPG preferences for the captured Context through
 * EpgManager.loadPreferences. invoke builds a fresh instance via create, so each run gets its own
 * continuation, then calls invokeSuspend directly and returns Unit. The body has no suspension
 * point, so it returns Unit rather than COROUTINE_SUSPENDED.
 */
package app.ui3;

import android.content.Context;

import app.epg.EpgManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ContextInitCoroutine extends SuspendLambda implements Function2 {
   public final Context context;

   public ContextInitCoroutine(Context context, Continuation continuation) {
      super(2, continuation);
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ContextInitCoroutine(this.context, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ContextInitCoroutine coroutine = (ContextInitCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      t0.c_2.L(result);
      r4.U_2 stateFlow = EpgManager.stateFlow;
      // Runs on whichever thread executes the coroutine, so the captured Context must still be
      // usable at that point.
      EpgManager.loadPreferences(this.context);
      return Unit.INSTANCE;
   }
}
