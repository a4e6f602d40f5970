/*
 * Composable callback of the form (Composer, Int) that draws MediaHelpers.PlayerScreen with the
 * URL, subtitle, back repository and watch-live callback captured at construction. Both variants
 * make the same call.
 */
package app.player2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.playlist.PlaylistRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShowSheetAction implements Function2 {
    public final int $variant;
    public final String $newUrl;
    public final String $subtitle;
    public final PlaylistRepository $onBack;
    public final Function0 $onWatchLive;
    /**
     * Change flags captured at construction; invoke sets bit 0 and runs them through
     * updateChangedFlags before passing them on.
     */
    public final int $$changed;

    public ShowSheetAction(String str, String str2, PlaylistRepository playlistRepository, Function0 function0, int i, int variant) {
        this.$variant = variant;
        this.$newUrl = str;
        this.$subtitle = str2;
        this.$onBack = playlistRepository;
        this.$onWatchLive = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Example: a stored value of 6 becomes 7 after the OR with 1, and 7 is what
                // updateChangedFlags receives.
                int $$changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MediaHelpers.PlayerScreen(this.$newUrl, this.$subtitle, this.$onBack, this.$onWatchLive, composer, $$changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int $$changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MediaHelpers.PlayerScreen(this.$newUrl, this.$subtitle, this.$onBack, this.$onWatchLive, composer, $$changed);
                return Unit.INSTANCE;
            }
        }
    }

}
