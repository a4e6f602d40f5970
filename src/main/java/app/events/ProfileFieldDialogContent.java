/*
 * Draws a fixed label for a profile form field with the theme label color and G(12): kind 0 shows
 * the profile name label and any other kind the optional four-digit PIN label. Two shared
 * instances are created once in the static block and reused, and ProfileComposables wraps them.
 */
package app.events;

import N.H0_2;

import app.ui.effects.ThemeColors;

public final class ProfileFieldDialogContent implements c4.f_2 {
    public static final ProfileFieldDialogContent nameContent;
    public static final ProfileFieldDialogContent pinContent;
    public final int kind;

    public ProfileFieldDialogContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object num) {
        Q.m_2 composer2 = (Q.m_2) composer;
        Q.q_2 composerImpl;
        // When the low two bits of num equal 2 and B() returns true, O() is called and no label is
        // drawn.
        if ((((Number) num).intValue() & 3) == 2 && (composerImpl = (Q.q_2) composer2).B()) {
            composerImpl.O();
        } else {
            int i = this.kind;
            String str = "Nom du profil";
            if (i != 0) {
                H0_2.a("Code PIN (4 chiffres, optionnel)", null, ThemeColors.labelColor, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3462, 0, 131058);
            } else {
                H0_2.a(str, null, ThemeColors.labelColor, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3462, 0, 131058);
            }
        }
        return N3.F_2.a;
    }

    static {
        // The static block builds instance 0 first for nameContent, then reuses the local variable
        // for instance 1 as pinContent.
        ProfileFieldDialogContent profileFieldDialogContent = new ProfileFieldDialogContent(0);
        nameContent = profileFieldDialogContent;
        profileFieldDialogContent = new ProfileFieldDialogContent(1);
        pinContent = profileFieldDialogContent;
    }
}
