/*
 * Suspend block that calls restoreStartupState on the repository unless the captured state reads
 * true.
 */
package app.events;

import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VisibilityCoroutine extends SuspendLambda implements Function2 {
   public final PlaylistRepository repository;
   public final Q.c0_2 visible;

   public VisibilityCoroutine(PlaylistRepository playlistRepository, Q.c0_2 mutableState, Continuation continuation) {
      super(2, continuation);
      this.repository = playlistRepository;
      this.visible = mutableState;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Builds a fresh instance with the same repository and state, bound to the new continuation;
      // invoke then runs it with Unit.
      return new VisibilityCoroutine(this.repository, this.visible, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      return ((VisibilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      t0.c_2.L(obj);
      // The state must hold a non-null Boolean, or the unboxing throws.
      if (!((Boolean) this.visible.getValue()).booleanValue()) {
         this.repository.restoreStartupState();
      }
      return Unit.INSTANCE;
   }
}
