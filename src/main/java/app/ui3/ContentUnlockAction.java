/*
 * Runs one of two button actions, chosen by the constructor. Mode 0 switches adult-content hiding
 * on a PlaylistRepository, and shows either a PIN dialog or a premium notice when needed. Mode 1
 * saves SMB NAS settings, refreshes the storage lists and starts a connection test. Both modes
 * read and write the passed Q.c0_2 holders through getValue and setValue. The untyped context and
 * scope fields hold a different type in each mode and are cast only in the matching branch.
 */
package app.ui3;

import android.content.Context;

import app.dvr.DvrManager;
import app.download.VodDownloadManager;
import app.nas.smb.SmbNasConfig;
import app.nas.smb.SmbNasManager;
import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.license.LicenseManager;
import kotlinx.serialization.json.Json;

public final class ContentUnlockAction implements c4.a_2 {
    /**
     * Holds a PlaylistRepository in mode 0 and a Context in mode 1. invoke casts it according to
     * the mode, so a value of the other type would throw ClassCastException.
     */
    public final Object context;
    public final boolean enabled;
    /**
     * Holds the dialog-visibility holder in mode 0 and the t4.c_2 scope in mode 1, and is cast by
     * mode in the same way as context.
     */
    public final Object scope;
    public final Q.c0_2 adultState;
    public final Q.c0_2 pinState;
    public final Q.c0_2 titleState;
    public final Q.c0_2 messageState;
    public final Q.c0_2 labelState;
    public final Q.c0_2 hintState;
    public final Q.c0_2 refreshState;
    public final Q.c0_2 statusState;
    public final Q.c0_2 resultState;
    public final int mode;

    public ContentUnlockAction(Q.c0_2 adultState, Q.c0_2 pinState, Q.c0_2 titleState, Q.c0_2 messageState, Q.c0_2 labelState, Q.c0_2 hintState, Q.c0_2 refreshState, Q.c0_2 statusState, Q.c0_2 resultState, Context context, t4.c_2 scope, boolean enabled) {
        this.mode = 1;
        this.context = context;
        this.enabled = enabled;
        this.scope = scope;
        this.adultState = adultState;
        this.pinState = pinState;
        this.titleState = titleState;
        this.messageState = messageState;
        this.labelState = labelState;
        this.hintState = hintState;
        this.refreshState = refreshState;
        this.statusState = statusState;
        this.resultState = resultState;
    }

    public ContentUnlockAction(boolean enabled, PlaylistRepository playlistRepository, Q.c0_2 adultState, Q.c0_2 pinState, Q.c0_2 titleState, Q.c0_2 messageState, Q.c0_2 labelState, Q.c0_2 hintState, Q.c0_2 refreshState, Q.c0_2 statusState, Q.c0_2 resultState, Q.c0_2 dialogState) {
        this.mode = 0;
        this.enabled = enabled;
        this.context = playlistRepository;
        this.adultState = adultState;
        this.pinState = pinState;
        this.titleState = titleState;
        this.messageState = messageState;
        this.labelState = labelState;
        this.hintState = hintState;
        this.refreshState = refreshState;
        this.statusState = statusState;
        this.resultState = resultState;
        this.scope = dialogState;
    }

    @Override
    public final Object invoke() {
        N3.F_2 unit = N3.F_2.a;
        Object scopeHolder = this.scope;
        Q.c0_2 result = this.resultState;
        Q.c0_2 status = this.statusState;
        Q.c0_2 refresh = this.refreshState;
        boolean z = this.enabled;
        Object owner = this.context;
        switch (this.mode) {
            case 0:
                Q.c0_2 adult = this.adultState;
                Q.c0_2 pin = this.pinState;
                Q.c0_2 title = this.titleState;
                Q.c0_2 message = this.messageState;
                Q.c0_2 label = this.labelState;
                Q.c0_2 hint = this.hintState;
                // The toggle goes ahead when readFlagState on the first holder is true or the
                // build is the beta flavor. Otherwise only the premium notice is shown, and
                // nothing is hidden or revealed.
                if (ReportDialogKt.readFlagState(adult) || LicenseManager.INSTANCE.isBetaFlavor()) {
                    // A true value takes the reveal path, and false hides adult content at once,
                    // so the PIN dialog can open only when revealing.
                    if (((Boolean) message.getValue()).booleanValue()) {
                        if (z) {
                            // a PIN is configured: ask for it before showing adult content
                            label.setValue("Déverrouillage Contenus Adultes");
                            hint.setValue("Saisissez votre code PIN à 4 chiffres pour afficher les catégories adultes.");
                            // The error flag is cleared and the pending ProfileSettingsAction is
                            // stored before the dialog is made visible, so the dialog opens with
                            // no stale error and with its action already in place.
                            ReportDialogKt.setPinErrorShown(refresh, false);
                            result.setValue(new ProfileSettingsAction((PlaylistRepository) owner, status, 2));
                            ReportDialogKt.setPinDialogVisible((Q.c0_2) scopeHolder, true);
                        } else {
                            ((PlaylistRepository) owner).setHideAdult(false);
                            status.setValue("Contenus adultes affichés (PIN non configuré)");
                        }
                    } else {
                        ((PlaylistRepository) owner).setHideAdult(true);
                        status.setValue("Contenus adultes masqués");
                    }
                } else {
                    pin.setValue("Masquer les contenus adultes (+18) est réservé aux membres 👑 Premium.");
                    ReportDialogKt.setPremiumDialogVisible(title, true);
                }
                break;
            default:
                // The six holders are read in order as one Boolean and five Strings, and a holder
                // of any other type throws ClassCastException.
                SmbNasConfig smbNasConfig = new SmbNasConfig((Boolean) this.adultState.getValue(), (String) this.pinState.getValue(), (String) this.titleState.getValue(), (String) this.messageState.getValue(), (String) this.labelState.getValue(), (String) this.hintState.getValue());
                r4.U_2 configFlow = SmbNasManager.configFlow;
                Context context = (Context) owner;
                SmbNasManager.saveSettings(context, smbNasConfig);
                // Storage roots are listed again only when enabled is true, while storage
                // locations are refreshed on every call.
                if (z) {
                    DvrManager dvrManager = DvrManager.INSTANCE;
                    refresh.setValue(DvrManager.listStorageRoots(context));
                }
                Json json = VodDownloadManager.json;
                status.setValue(VodDownloadManager.getStorageLocations(context));
                // The connection tester gets the same config that was just saved, plus the result
                // holder, and is passed to o4.D_2.A together with the scope.
                o4.D_2.A((t4.c_2) scopeHolder, null, null, new SmbConnectionTester(smbNasConfig, result, null), 3);
                break;
        }
        return unit;
    }
}
