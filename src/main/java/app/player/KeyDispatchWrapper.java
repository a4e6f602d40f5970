/*
 * Re-runs a full-screen composable with its captured arguments and the Composer passed in. Variant
 * 0 rebuilds TvGuideScreen and any other value rebuilds MainScreen; both get the same repository,
 * select callback and close callback.
 */
package app.player;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.guide.TvGuideScreenKt;
import app.home.MainScreenKt;
import com.zenvato.streamtv.data.repository.PlaylistRepository;

public final class KeyDispatchWrapper implements Function2 {
   public final int variant;
   public final int $$changed;
   public final Function0 $onClose;
   public final Function2 $onSelect;
   public final PlaylistRepository $viewModel;

   /**
    * i is stored as $$changed and i2 as variant.
    */
   public KeyDispatchWrapper(PlaylistRepository playlistRepository, Function2 function2, Function0 function0, int i, int i2) {
      this.variant = i2;
      this.$viewModel = playlistRepository;
      this.$onSelect = function2;
      this.$onClose = function0;
      this.$$changed = i;
   }

   @Override // kotlin.jvm.functions.Function2
   public final Object invoke(Object obj, Object obj2) {
      switch (this.variant) {
         case 0:
            ((Number) obj2).intValue();
            // Bit 0 is set on the captured flags before they go through Q.d_2.d0, and the default
            // case does the same.
            int i = this.$$changed | 1;
            TvGuideScreenKt.TvGuideScreen(this.$viewModel, this.$onSelect, this.$onClose, (Composer) obj, Q.d_2.d0(i));
            return Unit.INSTANCE;
         default:
            ((Number) obj2).intValue();
            int i2 = this.$$changed | 1;
            MainScreenKt.MainScreen(this.$viewModel, this.$onSelect, this.$onClose, (Composer) obj, Q.d_2.d0(i2));
            return Unit.INSTANCE;
      }
   }
}
