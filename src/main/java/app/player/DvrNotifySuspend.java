/*
 * Coroutine body that hands the captured Context to DvrManager.restoreState and finishes without
 * suspending. create rebinds the same Context to a new continuation, and invoke builds that copy
 * and runs it with Unit.
 */
package app.player;

import android.content.Context;

import app.dvr.DvrManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DvrNotifySuspend extends SuspendLambda implements Function2 {
   /**
    * The Context given to DvrManager.restoreState; each copy made by create reuses the same
    * instance.
    */
   public final Context $availableEpg;

   public DvrNotifySuspend(Context context, Continuation continuation) {
      super(2, continuation);
      this.$availableEpg = context;
   }

   @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
   public final Continuation create(Object obj, Continuation continuation) {
      return new DvrNotifySuspend(this.$availableEpg, continuation);
   }

   @Override // kotlin.jvm.functions.Function2
   public final Object invoke(Object obj, Object obj2) {
      return ((DvrNotifySuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown here, before restoreState is reached.
      ResultKt.throwOnFailure(obj);
      DvrManager.INSTANCE.getClass();
      DvrManager.restoreState(this.$availableEpg);
      return Unit.INSTANCE;
   }
}
