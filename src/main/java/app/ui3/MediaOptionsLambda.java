/*
 * Stores the arguments of a MediaOptionsKt.MediaOptions call, including the update info source and
 * two callbacks, so it can be rendered later through a two-argument composer function.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import media.MediaOptionsKt;
import app.update.AppUpdateInfo;

public final class MediaOptionsLambda implements Function2 {
    public final AppUpdateInfo source;
    public final boolean enabled;
    public final float scale;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final int key;

    public MediaOptionsLambda(AppUpdateInfo source, boolean enabled, float scale, Function0 onFirst, Function0 onSecond, int key) {
        this.source = source;
        this.enabled = enabled;
        this.scale = scale;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.key = key;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.m_2 composer = (Q.m_2) composerArg;
        ((Number) changedArg).intValue();
        // The key is sent with its low bit set before Q.d_2.d0, so key 0 becomes 1 and key 9 stays
        // 9.
        MediaOptionsKt.MediaOptions(this.source, this.enabled, this.scale, this.onFirst, this.onSecond, composer, Q.d_2.d0(this.key | 1));
        return Unit.INSTANCE;
    }
}
