/*
 * Draws the label for a profile editor field through H0_2.a, using the theme label color and
 * G(12): kind 0 labels the PIN and any other kind labels the name. For a new profile whose flag in
 * nameState is not yet set, the label adds the hint to press OK to edit; otherwise the plain label
 * shows.
 */
package app.events;

import N.H0_2;

import Q.c0_2;

import app.ui.effects.ThemeColors;

public final class PinFieldDialogContent implements c4.f_2 {
    public final int kind;
    public final boolean isNewProfile;
    public final c0_2 nameState;

    public PinFieldDialogContent(boolean z, c0_2 mutableState, int i) {
        this.kind = i;
        this.isNewProfile = z;
        this.nameState = mutableState;
    }

    @Override
    public final Object invoke(Object composer, Object num) {
        Q.m_2 composer2 = (Q.m_2) composer;
        Q.q_2 composerImpl;
        // When the low two bits of num equal 2 and the composer's B() returns true, it calls O()
        // and draws nothing.
        if ((((Number) num).intValue() & 3) == 2 && (composerImpl = (Q.q_2) composer2).B()) {
            composerImpl.O();
        } else if (this.kind == 0) {
            H0_2.a(this.isNewProfile && !ProfileEditorContent.readFlag(this.nameState) ? "Code PIN (OK pour modifier, 4 chiffres)" : "Code PIN de protection (4 chiffres, optionnel)", null, ThemeColors.labelColor, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3456, 0, 131058);
        } else {
            H0_2.a(this.isNewProfile && !ProfileEditorContent.readNameFlag(this.nameState) ? "Nom du profil (OK pour modifier)" : "Nom du profil", null, ThemeColors.labelColor, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3456, 0, 131058);
        }
        return N3.F_2.a;
    }
}
