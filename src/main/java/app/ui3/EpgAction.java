/*
 * Implements two EPG button actions on a shared context and PlaylistRepository. Kind 0 resets the
 * guide time offset to zero minutes and clears the repository's EPG cache. Kind 1 shows a
 * premium-only toast to users who are neither premium nor on the beta flavor; for everyone else it
 * passes TRUE to the repository's backdropCache holder. The two constructors differ only in
 * parameter order, and that order is what picks the kind.
 */
package app.ui3;

import android.content.Context;
import android.widget.Toast;

import com.zenvato.streamtv.data.license.LicenseManager;

import app.epg.EpgManager;
import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EpgAction implements Function0 {

    public final int kind;
    public final Context context;
    public final PlaylistRepository navigator;


    /**
     * (PlaylistRepository, Context) order gives kind 1.
     */
    public EpgAction(
        final PlaylistRepository playlist,
        final Context context
    ) {
        this.kind = 1;
        this.context = context;
        this.navigator = playlist;
    }

    /**
     * (Context, PlaylistRepository) order gives kind 0, so swapping the arguments at a call site
     * changes the action.
     */
    public EpgAction(final Context context, final PlaylistRepository playlist) {
        this.kind = 0;
        this.navigator = playlist;
        this.context = context;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                EpgManager.setOffsetMinutes(context, 0);
                navigator.clearEpgCache();
                break;
            }
            case 1:
            default: {
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                if (!(Boolean) licenseManager.isPremium().getValue() && !licenseManager.isBetaFlavor()) {
                    // The duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "\ud83d\udc51 Guide TV (EPG) r\u00e9serv\u00e9 aux membres Premium", 0).show();
                } else {
                    r4.U_2 showEpgGrid = navigator.backdropCache;
                    showEpgGrid.h(null, Boolean.TRUE);
                }
                break;
            }
        }

        return result;
    }
}
