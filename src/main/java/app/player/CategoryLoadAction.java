package app.player;

import com.zenvato.streamtv.data.model.Category;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Clears the state, then hands a coroutine body and the scope to o4.D_2.A. Variant 0 builds a
 * CategoryRefresh and any other value builds a CategoryReload.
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
            // The state is set to null before the work is handed off, so readers see the cleared
            // value first.
            this.state.setValue(null);
            o4.D_2.A(this.scope, null, null, new CategoryRefresh(this.repository, this.category, null), 3);
            return Unit.INSTANCE;
         default:
            this.state.setValue(null);
            o4.D_2.A(this.scope, null, null, new CategoryReload(this.repository, this.category, null), 3);
            return Unit.INSTANCE;
      }
   }
}
