/*
 * Emits composable content labelled "Fermer" through N.E_2.a, using one shared INSTANCE.
 */
package app.series;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseButtonContent implements Function2 {
    public static final CloseButtonContent INSTANCE = new CloseButtonContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The content is emitted unless the low two bits of the second argument equal 2 and the
        // composer reports skipping; in that case the group is skipped unchanged.
        if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
            N.E_2.a(J2.f_2.C(), "Fermer", null, j0.v_2.c, composer, 3120, 4);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
