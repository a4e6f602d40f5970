/*
 * Coroutine body that mutes an ExoPlayer when LiveTvScreens.readFavoriteFlag reports true for the
 * captured state, sets full volume otherwise, and ends without suspending. create rebinds the same
 * player and state to a new continuation, and invoke runs that copy with Unit.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

public final class PlayerMuteSuspend extends SuspendLambda implements Function2 {
   public final ExoPlayer $player;
   public final MutableState $state;

   public PlayerMuteSuspend(ExoPlayer exoPlayer, MutableState mutableState, Continuation continuation) {
      super(2, continuation);
      this.$player = exoPlayer;
      this.$state = mutableState;
   }

   @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
   public final Continuation create(Object obj, Continuation continuation) {
      return new PlayerMuteSuspend(this.$player, this.$state, continuation);
   }

   @Override // kotlin.jvm.functions.Function2
   public final Object invoke(Object obj, Object obj2) {
      return ((PlayerMuteSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown before the volume changes.
      ResultKt.throwOnFailure(obj);
      // Only 0.0 or 1.0 is ever passed to setVolume.
      float f = LiveTvScreens.readFavoriteFlag(this.$state) ? 0.0f : 1.0f;
      this.$player.setVolume(f);
      return Unit.INSTANCE;
   }
}
