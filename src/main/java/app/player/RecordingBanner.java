/*
 * Composable content that shows a localized recording-in-progress string by passing it, along with
 * the composer, to U1.i_2.b.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.i18n.LanguageSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecordingBanner implements Function2 {
   /**
    * The class holds no state, so one shared instance serves every use.
    */
   public static final RecordingBanner INSTANCE = new RecordingBanner();

   @Override // kotlin.jvm.functions.Function2
   public final Object invoke(Object obj, Object obj2) {
      Composer composer = (Composer) obj;
      // When the low two flag bits equal 2 and the composer is skipping, the body is skipped and
      // nothing is emitted.
      if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).getSkipping()) {
         ((ComposerImpl) composer).skipToGroupEnd();
      } else {
         String localize = LanguageSupport.localize("🔴 Enregistrement en cours", "🔴 Recording in progress", "🔴 Recording in progress", "🔴 Recording in progress", "🔴 Recording in progress", "🔴 Recording in progress");
         U1.i_2.b(localize, null, j0.v_2.c, 0L, null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196992, 0, 131034);
      }
      return Unit.INSTANCE;
   }
}
