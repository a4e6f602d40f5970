/*
 * Groups seven settings-screen actions behind one Function0, selected by mode. The four state
 * holders change meaning with the mode: in some modes they hold text, in others a flag or a
 * pending callback, so each caller must pass holders that fit its mode. Modes 3 and 4 gate a
 * feature on a premium check and show a message when it fails. The remaining modes reset or toggle
 * dialog and player flags.
 */
package app.ui3;

import com.zenvato.streamtv.data.license.LicenseManager;

import app.ui.home.HomeScreenHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import player.PlayerStates;

public final class SettingsActions implements Function0 {
    public final int mode;
    public final Q.c0_2 query;
    public final Q.c0_2 error;
    public final Q.c0_2 message;
    public final Q.c0_2 visible;

    public SettingsActions(Q.c0_2 query, Q.c0_2 error, Q.c0_2 message, Q.c0_2 visible, int mode) {
        this.mode = mode;
        this.query = query;
        this.error = error;
        this.message = message;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object falseValue = Boolean.FALSE;
        switch (this.mode) {
            case 0:
                // The query text goes through l4.p_2.f1, and if l4.p_2.z0 accepts the result, the
                // empty string is stored in its place.
                String trimmed = l4.p_2.f1((String) this.query.getValue()).toString();
                String value = l4.p_2.z0(trimmed) ? "" : trimmed;
                this.error.setValue(value);
                this.message.setValue(null);
                HomeScreenHelpers.setFlag(this.visible, true);
                return unit;
            // Here error holds a pending Function0 rather than text. It is run once if present and
            // then cleared along with the message, and both flags become false.
            case 1:
                this.query.setValue(falseValue);
                Function0 pending = (Function0) this.error.getValue();
                if (pending != null) {
                    pending.invoke();
                }
                this.error.setValue(null);
                this.message.setValue(null);
                this.visible.setValue(falseValue);
                return unit;
            case 2:
                OptionComponents.setBoolValueA(this.query, false);
                this.error.setValue(null);
                this.message.setValue(null);
                OptionComponents.setBoolValueB(this.visible, false);
                return unit;
            case 3:
                // The check passes when readFlagState reports true or LicenseManager reports the
                // beta flavour. The premium message is shown only when both are false; otherwise
                // the view opens.
                if (!OptionComponents.readFlagState(this.query) && !LicenseManager.INSTANCE.isBetaFlavor()) {
                    this.error.setValue("Le filtrage des catégories est réservé aux membres 👑 Premium.");
                    OptionComponents.setBoolValueC(this.message, true);
                } else {
                    this.visible.setValue(Boolean.TRUE);
                }
                return unit;
            case 4:
                // Same gate as mode 3, but the roles swap: message takes the text, visible takes
                // the dialog flag, and error is set to true on success.
                if (!OptionComponents.readFlagState(this.query) && !LicenseManager.INSTANCE.isBetaFlavor()) {
                    this.message.setValue("La Sauvegarde Cloud et la Synchronisation Multi-TV (5 écrans) sont réservées aux membres Nimbus Premium.");
                    OptionComponents.setBoolValueC(this.visible, true);
                } else {
                    this.error.setValue(Boolean.TRUE);
                }
                return unit;
            case 5:
                PlayerStates.setCheckedValue(this.query, true);
                PlayerStates.setBooleanValue(this.error, false);
                PlayerStates.setFlagValue(this.message, false);
                PlayerStates.setToggleValue(this.visible, false);
                return unit;
            // Any mode above 5 or below 0 toggles the query flag. It reads the flag through
            // getVisibleFlag, writes the opposite with setPlayingFlag, and then clears the other
            // three holders as mode 5 does.
            default:
                PlayerStates.setPlayingFlag(this.query, !PlayerStates.getVisibleFlag(this.query));
                PlayerStates.setBooleanValue(this.error, false);
                PlayerStates.setFlagValue(this.message, false);
                PlayerStates.setToggleValue(this.visible, false);
                return unit;
        }
    }
}
