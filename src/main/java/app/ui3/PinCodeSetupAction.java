/*
 * Handles a parental PIN request by choosing one of three outcomes. Non-admin profiles get a
 * refusal message. Admins without the premium flag or beta flavor get a premium-only message and
 * toggle. Everyone else gets a create or manage PIN dialog, whose title, hint, toggle, handler and
 * visibility flag are written into the captured state holders.
 */
package app.ui3;

import app.pin.ManagePinAction;
import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.license.LicenseManager;

public final class PinCodeSetupAction implements c4.a_2 {
    public final Q.c0_2 adminMessage;
    public final Q.c0_2 premiumFlag;
    public final Q.c0_2 premiumMessage;
    public final Q.c0_2 premiumToggle;
    public final boolean hasPin;
    public final Q.c0_2 pinDialog;
    public final Q.c0_2 pinHint;
    public final Q.c0_2 pinReset;
    public final Q.c0_2 pinTitle;
    public final PlaylistRepository viewModel;
    public final Q.c0_2 pinToggle;

    public PinCodeSetupAction(
            PlaylistRepository viewModel,
            boolean hasPin,
            Q.c0_2 adminMessage,
            Q.c0_2 premiumFlag,
            Q.c0_2 premiumMessage,
            Q.c0_2 premiumToggle,
            Q.c0_2 pinTitle,
            Q.c0_2 pinHint,
            Q.c0_2 pinToggle,
            Q.c0_2 pinDialog,
            Q.c0_2 pinReset) {
        this.viewModel = viewModel;
        this.hasPin = hasPin;
        this.adminMessage = adminMessage;
        this.premiumFlag = premiumFlag;
        this.premiumMessage = premiumMessage;
        this.premiumToggle = premiumToggle;
        this.pinTitle = pinTitle;
        this.pinHint = pinHint;
        this.pinToggle = pinToggle;
        this.pinDialog = pinDialog;
        this.pinReset = pinReset;
    }

    @Override
    public final Object invoke() {
        // Admin status is checked first, so a non-admin profile only has adminMessage set,
        // whatever its premium state.
        if (!viewModel.isAdminProfile()) {
            adminMessage.setValue("🛡️ Code PIN Parental réservé au Profil Admin");
        } else if (OptionComponents.readFlagState(premiumFlag) || LicenseManager.INSTANCE.isBetaFlavor()) {
            final boolean pinExists = hasPin;
            final Q.c0_2 title = pinTitle;
            final Q.c0_2 hint = pinHint;
            final Q.c0_2 toggle = pinToggle;
            final Q.c0_2 message = adminMessage;
            final Q.c0_2 dialog = pinDialog;
            final Q.c0_2 reset = pinReset;
            // hasPin picks the manage path, which hands all six holders to ManagePinAction, or the
            // create path, which stores a ValueChangeAction built from adminMessage and 18.
            if (pinExists) {
                title.setValue("Gérer le Code PIN");
                hint.setValue("Saisissez votre code PIN actuel pour le modifier ou le désactiver.");
                // The toggle is cleared when a PIN exists and set when one is being created.
                OptionComponents.setBoolValueB(toggle, false);
                dialog.setValue(new ManagePinAction(title, hint, toggle, message, dialog, reset));
                // reset is switched on last in both paths, after title, hint, toggle and dialog
                // are filled.
                OptionComponents.setBoolValueA(reset, true);
            } else {
                title.setValue("Créer votre Code PIN");
                hint.setValue("Choisissez votre code secret à 4 chiffres.");
                OptionComponents.setBoolValueB(toggle, true);
                dialog.setValue(new ValueChangeAction(message, 18));
                OptionComponents.setBoolValueA(reset, true);
            }
        } else {
            // Only premiumMessage and premiumToggle change here; the PIN holders keep their
            // previous values.
            premiumMessage.setValue("Le Code PIN Parental est réservé aux membres 👑 Premium.");
            OptionComponents.setBoolValueC(premiumToggle, true);
        }
        return N3.F_2.a;
    }
}
