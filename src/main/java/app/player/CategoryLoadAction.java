/*
 * Runs a category load from a UI callback. Each invoke clears a Compose state, then starts a
 * coroutine in the given scope that drives a new CategoryRefresh or CategoryReload for the
 * captured repository and category.
 */
package app.player;

import com.zenvato.streamtv.data.model.Category;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Clears the state, then launches the load in the scope. Variant 0 runs a CategoryRefresh and any
 * other value runs a CategoryReload.
 */
public final class CategoryLoadAction implements Function0 {
   public final int variant;
   public final CoroutineScope scope;
   public final MutableState state;
   public final PlaylistRepository repository;
   public final Category category;

   public CategoryLoadAction(CoroutineScope coroutineScope, MutableState mutableState, PlaylistRepository playlistRepository, Category category, int i) {
      this.variant = i;
      this.scope = coroutineScope;
      this.state = mutableState;
      this.repository = playlistRepository;
      this.category = category;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            // The state is set to null before launch is called, so the cleared value is in place
            // before the load body starts.
            this.state.setValue(null);
            // EmptyCoroutineContext adds nothing to the scope's context, and
            // CoroutineStart.DEFAULT schedules the body at once. Each invoke launches another
            // coroutine, and nothing here cancels an earlier one.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CategoryRefresh(this.repository, this.category).refresh(continuation));
            return Unit.INSTANCE;
         default:
            this.state.setValue(null);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CategoryReload(this.repository, this.category).reload(continuation));
            return Unit.INSTANCE;
      }
   }
}
