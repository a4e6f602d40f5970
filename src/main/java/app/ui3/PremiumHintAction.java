/*
 * Runs one of two updates on Q.c0_2 values, chosen by id. Id 0 writes a French premium message
 * into themeSelection and sets themeFlag true. Any other id stores
 * PendingActionType.APPEARANCE_THEMES in two values when premium status is on or the build is the
 * beta flavor. Otherwise it writes a premium-only notice into premiumLabel and raises premiumFlag.
 */
package app.ui3;

import com.zenvato.streamtv.data.license.LicenseManager;

public final class PremiumHintAction implements c4.a_2 {
    public final int id;
    public final Q.c0_2 premiumFlag;
    public final Q.c0_2 premiumLabel;
    public final Q.c0_2 premiumStatus;
    public final Q.c0_2 themeFlag;
    public final Q.c0_2 themeSelection;

    public PremiumHintAction(Q.c0_2 premiumStatus, Q.c0_2 premiumLabel, Q.c0_2 premiumFlag, Q.c0_2 themeSelection, Q.c0_2 themeFlag, int id) {
        this.id = id;
        this.premiumStatus = premiumStatus;
        this.premiumLabel = premiumLabel;
        this.premiumFlag = premiumFlag;
        this.themeSelection = themeSelection;
        this.themeFlag = themeFlag;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // The active-privileges text joins the values of premiumLabel and premiumFlag
                // between fixed pieces. Each of those must hold a String, or the cast throws.
                this.themeSelection.setValue(SettingsComponents.readFlagState(this.premiumStatus) ? text.StringFormatter.format("Vos privil\u00e8ges Lumora TV (", (String) this.premiumLabel.getValue(), " ", (String) this.premiumFlag.getValue(), ") sont actifs.") : "D\u00e9bloquez l'acc\u00e8s illimit\u00e9 !");
                SettingsComponents.setFlagB2(this.themeFlag, true);
                return N3.F_2.a;
            default:
                // The beta flavor unlocks themes even without premium status.
                if (SettingsComponents.readFlagState(this.premiumStatus) || LicenseManager.INSTANCE.isBetaFlavor()) {
                    PendingActionType pendingActionType = PendingActionType.APPEARANCE_THEMES;
                    this.themeSelection.setValue(pendingActionType);
                    this.themeFlag.setValue(pendingActionType);
                } else {
                    this.premiumLabel.setValue("Apparence & Th\u00e8mes est une option \ud83d\udc51 Premium.");
                    SettingsComponents.setFlagB2(this.premiumFlag, true);
                }
                return N3.F_2.a;
        }
    }
}
