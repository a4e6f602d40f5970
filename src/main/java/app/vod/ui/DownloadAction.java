/*
 * Two click actions share one Function0 class, and the constructor chooses which one runs. Kind 0
 * gates an offline movie download. A non-premium user on a non-beta build gets a premium-only
 * message. If not forced and the SmbNasManager settings report isConfigured, the result flag is
 * raised instead. Otherwise VodDownloadManager.enqueue runs, and a success or failure message is
 * written to state. Kind 1 builds an ActionLambda from the scope, state, context and result, then
 * either runs it directly or, when forced, hands it to the PinHandler.
 */
package app.vod.ui;

import android.content.Context;

import com.zenvato.streamtv.data.license.LicenseManager;
import com.zenvato.streamtv.data.model.VodMovie;

import kotlinx.serialization.json.Json;

import app.download.VodDownloadManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.nas.smb.SmbNasConfig;
import app.nas.smb.SmbNasManager;

import screens.PinHandler;

import app.series.ActionLambda;

public final class DownloadAction implements Function0 {
    /**
     * 0 means the download gate and 1 means the ActionLambda path. It is set by the constructor,
     * never passed in.
     */
    public final int kind;
    public final boolean forced;
    /**
     * payload holds a VodMovie for kind 0 and a PinHandler for kind 1. extra likewise holds the
     * String given to enqueue, or the o4.B_2 scope.
     */
    public final Object payload;
    public final Context context;
    public final Object extra;
    public final Q.c0_2 state;
    public final Q.c0_2 result;

    public DownloadAction(boolean forced, VodMovie vodMovie, Context context, String str, Q.c0_2 state, Q.c0_2 result) {
        this.kind = 0;
        this.forced = forced;
        this.payload = vodMovie;
        this.context = context;
        this.extra = str;
        this.state = state;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        boolean forced = this.forced;
        Object obj2 = this.extra;
        switch (this.kind) {
            case 0: {
                LicenseManager manager = LicenseManager.INSTANCE;
                // isPremium must yield a non-null Boolean, because the cast and unboxing throw
                // otherwise.
                boolean premium = (Boolean) manager.isPremium().getValue();
                Q.c0_2 state = this.state;
                // Beta builds skip the premium check. Only when both tests fail is the premium
                // message shown, and nothing else happens.
                if (!premium && !manager.isBetaFlavor()) {
                    state.setValue("👑 Téléchargement hors-ligne réservé aux membres Premium");
                } else if (!forced && ((SmbNasConfig) ((r4.U_2) SmbNasManager.settings.a).getValue()).isConfigured()) {
                    // Reached only when not forced and the NAS settings report configured. The
                    // result is set to TRUE and state is left untouched.
                    this.result.setValue(Boolean.TRUE);
                } else {
                    Json json = VodDownloadManager.json;
                    VodMovie vodMovie = (VodMovie) obj;
                    String streamUrl = vodMovie.getStreamUrl();
                    String posterUrl = vodMovie.getPosterUrl();
                    // A missing poster or rating becomes an empty string before enqueue. streamUrl
                    // is passed exactly as returned.
                    if (posterUrl == null) {
                        posterUrl = "";
                    }
                    String rating = vodMovie.getRating();
                    if (rating == null) {
                        rating = "";
                    }
                    // The remaining arguments are fixed constants. enqueue's boolean picks between
                    // the "launched" message and the "not possible" message.
                    state.setValue(VodDownloadManager.enqueue(this.context, (String) obj2, streamUrl, posterUrl, false, null, 0, 0, rating, null, 736)
                            ? "⬇️ Téléchargement lancé"
                            : "⚠️ Impossible (espace insuffisant ou 1 connexion active)");
                }
                break;
            }
            default: {
                // A fresh ActionLambda is built on each call from the captured scope, state,
                // context and result.
                ActionLambda actionLambda = new ActionLambda((o4.B_2) obj2, this.state, this.context, this.result, 6);
                // When forced, the action goes to PinHandler.invoke instead of being run here.
                if (forced) {
                    ((PinHandler) obj).invoke(actionLambda);
                } else {
                    actionLambda.invoke();
                }
                break;
            }
        }
        return unit;
    }

    /**
     * Kind 1 constructor. Its context and state feed only the ActionLambda.
     */
    public DownloadAction(boolean forced, PinHandler pinHandler, o4.B_2 scope, Q.c0_2 state, Context context, Q.c0_2 result) {
        this.kind = 1;
        this.forced = forced;
        this.payload = pinHandler;
        this.extra = scope;
        this.state = state;
        this.context = context;
        this.result = result;
    }
}
