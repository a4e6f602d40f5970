/*
 * Supplies one fixed piece of setup, feedback, account or settings UI per instance, picked by the
 * id set at construction. Thirty instances with ids 0 to 29 are created as static fields and read
 * by SetupComposables and FeedbackComposables. invoke receives the composer and the changed flags,
 * checks whether it may skip, and otherwise makes a single call. That call is N.H0_2.a with a
 * string for ids 0 to 10, 12 to 19 and 21 to 23, N.E_2.a with an icon for ids 11 and 20, and
 * U1.i_2.b from id 24 on.
 */
package app.ui3;

import app.i18n.LanguageSupport;
import app.ui.effects.ThemeColors;

public final class SetupFormContent implements c4.f_2 {
    /**
     * These are created in declaration order during class initialization. They hold no mutable
     * state, since id is final.
     */
    public static final SetupFormContent serverSourceNameLabel = new SetupFormContent(0);
    public static final SetupFormContent jellyfinSourceNameLabel = new SetupFormContent(1);
    public static final SetupFormContent jellyfinProfileLabel = new SetupFormContent(2);
    public static final SetupFormContent jellyfinUserLabel = new SetupFormContent(3);
    public static final SetupFormContent serverProfileLabel = new SetupFormContent(4);
    public static final SetupFormContent serverUrlLabel = new SetupFormContent(5);
    public static final SetupFormContent serverUsernameLabel = new SetupFormContent(6);
    public static final SetupFormContent serverPasswordLabel = new SetupFormContent(7);
    public static final SetupFormContent playlistNameLabel = new SetupFormContent(8);
    public static final SetupFormContent playlistProfileLabel = new SetupFormContent(9);
    public static final SetupFormContent playlistUrlLabel = new SetupFormContent(10);
    /**
     * Ids 0 to 10 feed SetupComposables and ids 11 to 13 feed FeedbackComposables. Neither of
     * those uses ids 14 to 29.
     */
    public static final SetupFormContent dimCloseIcon = new SetupFormContent(11);
    public static final SetupFormContent feedbackHintLabel = new SetupFormContent(12);
    public static final SetupFormContent feedbackExampleLabel = new SetupFormContent(13);
    public static final SetupFormContent passwordEditLabel = new SetupFormContent(14);
    public static final SetupFormContent passwordPlaceholder = new SetupFormContent(15);
    public static final SetupFormContent nicknameLabel = new SetupFormContent(16);
    public static final SetupFormContent nicknamePlaceholder = new SetupFormContent(17);
    public static final SetupFormContent confirmationCodeLabel = new SetupFormContent(18);
    public static final SetupFormContent confirmationCodePlaceholder = new SetupFormContent(19);
    public static final SetupFormContent closeIcon = new SetupFormContent(20);
    public static final SetupFormContent emailLabel = new SetupFormContent(21);
    public static final SetupFormContent emailEditLabel = new SetupFormContent(22);
    public static final SetupFormContent emailPlaceholder = new SetupFormContent(23);
    public static final SetupFormContent bannerSectionsTitle = new SetupFormContent(24);
    public static final SetupFormContent defaultVodCategoryTitle = new SetupFormContent(25);
    public static final SetupFormContent deleteSubscriptionTitle = new SetupFormContent(26);
    public static final SetupFormContent sourceNameFieldLabel = new SetupFormContent(27);
    public static final SetupFormContent m3uLinkFieldLabel = new SetupFormContent(28);
    public static final SetupFormContent serverUrlFieldLabel = new SetupFormContent(29);
    /**
     * Chooses the case in invoke. Values 0 to 28 have their own case, and every other value, 29
     * included, takes the default branch.
     */
    public final int id;

    /**
     * No range check is made: a negative id or one above 29 still constructs and then takes the
     * default branch, the server-URL text.
     */
    public SetupFormContent(int id) {
        this.id = id;
    }

    // Each id renders one label; the group is skipped when nothing changed and the composer can skip.
    @Override
    public final Object invoke(Object rawComposer, Object changedFlags) {
        // The composer arrives as Object and is cast to Q.m_2 here and to Q.q_2 in each skip
        // check. changedFlags must be a Number, or its cast throws.
        Q.m_2 composer = (Q.m_2) rawComposer;
        switch (this.id) {
            case 0:
                // Only the low two bits of changedFlags are tested. Flags 6 gives 6 & 3 = 2, so
                // B() is asked and, if it returns true, O() is called and nothing else runs. Flags
                // 1 gives 1, so the label call runs without asking B().
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // The trailing 131070 goes with the third and fourth arguments both left at
                    // 0L. Cases that set those slots pass a smaller value, as shown below.
                    N.H0_2.a("Nom de la source (ex: Mon Serveur)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                // Every case returns N3.F_2.a, whether it made its call or took the O() path.
                return N3.F_2.a;
            case 1:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Ids 1 and 27 share the text "Nom de la source" but differ in call and style:
                    // id 1 is plain via N.H0_2.a, and id 27 is green at size 12 via U1.i_2.b.
                    N.H0_2.a("Nom de la source", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 2:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Ids 2, 4 and 9 pass the identical dedicated-profile text, one each for the
                    // Jellyfin, server and playlist forms. A wording change must therefore touch
                    // all three cases.
                    N.H0_2.a("\ud83d\udc64 Nom du Profil d\u00e9di\u00e9 (cr\u00e9\u00e9 automatiquement)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 3:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("Utilisateur Jellyfin", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 4:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("\ud83d\udc64 Nom du Profil d\u00e9di\u00e9 (cr\u00e9\u00e9 automatiquement)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 5:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Id 5 and the default branch both describe the server URL. Id 5 gives a short
                    // hint, and the default gives a longer example with port 8080.
                    N.H0_2.a("URL du serveur (http://...)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 6:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("Nom d'utilisateur", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 7:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("Mot de passe", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 8:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("Nom de la liste", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 9:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("\ud83d\udc64 Nom du Profil d\u00e9di\u00e9 (cr\u00e9\u00e9 automatiquement)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 10:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Ids 10 and 28 both label the M3U link, one plainly and one in the green
                    // size-12 style.
                    N.H0_2.a("URL M3U / M3U8", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 11:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Ids 11 and 20 pass the same icon from J2.f_2.C(), the same description
                    // "Fermer" and the same trailing 3120 and 4. Only the fourth argument differs:
                    // a ui.graphics.Q_2.d value here and j0.v_2.c in case 20.
                    N.E_2.a(J2.f_2.C(), "Fermer", null, ui.graphics.Q_2.d(2868903935L), composer, 3120, 4);
                }
                return N3.F_2.a;
            case 12:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("Votre retour ou description du bug", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 13:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("Ex: L'épisode 1 de The Drop a saccadé sur mon boîtier...", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 14:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Ids 14 and 22 fill the third and fourth slots with ThemeColors.vibrantGreen
                    // and j4.z_2.G(12). With both set, the last argument drops by 12, from 131070
                    // to 131058. Ids 15 and 23 use the same layout with a colour from
                    // ui.graphics.Q_2.c.
                    N.H0_2.a("Mot de passe — OK pour éditer", null, ThemeColors.vibrantGreen, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                }
                return N3.F_2.a;
            case 15:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // This is the password placeholder. It keeps 3462 and 131058 from case 14
                    // because the same two slots are filled.
                    N.H0_2.a("Mot de passe", null, ui.graphics.Q_2.c(1728053247), j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                }
                return N3.F_2.a;
            case 16:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Only ids 16 and 17 go through LanguageSupport.localize, with French first
                    // and the same English text in the five remaining slots. Every other case
                    // passes a literal string.
                    N.H0_2.a(LanguageSupport.localize("Pseudo (obligatoire)", "Nickname (required)", "Nickname (required)", "Nickname (required)", "Nickname (required)", "Nickname (required)"), null, 0L, j4.z_2.G(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
                }
                return N3.F_2.a;
            case 17:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a(LanguageSupport.localize("Ex: Alex TV", "e.g. Alex TV", "e.g. Alex TV", "e.g. Alex TV", "e.g. Alex TV", "e.g. Alex TV"), null, ThemeColors.vibrantGreen, j4.z_2.G(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058);
                }
                return N3.F_2.a;
            case 18:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // As in case 16, only the fourth slot is set, so the last argument is 131062
                    // (131070 minus 8).
                    N.H0_2.a("Code de confirmation (6 chiffres reçu par email)", null, 0L, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062);
                }
                return N3.F_2.a;
            case 19:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Only the third slot is set, so the last argument is 131066 (131070 minus 4).
                    // The colour comes from j0.v_2.c applied to 0.5F and a ui.graphics.Q_2.d
                    // value.
                    N.H0_2.a("123456", null, j0.v_2.c(0.5F, ui.graphics.Q_2.d(4287931320L)), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                }
                return N3.F_2.a;
            case 20:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.E_2.a(J2.f_2.C(), "Fermer", null, j0.v_2.c, composer, 3120, 4);
                }
                return N3.F_2.a;
            case 21:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    N.H0_2.a("Votre e-mail", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return N3.F_2.a;
            case 22:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // The text names an email or LMR key as the expected input, styled like case
                    // 14.
                    N.H0_2.a("Adresse Email (ou clé LMR) — OK pour éditer", null, ThemeColors.vibrantGreen, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                }
                return N3.F_2.a;
            case 23:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // This placeholder pairs with case 22 and is styled like case 15.
                    N.H0_2.a("contact@exemple.com", null, ui.graphics.Q_2.c(1728053247), j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                }
                return N3.F_2.a;
            case 24:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Ids 24 to 26 call U1.i_2.b with j0.v_2.c in the third slot and P0.k_2.f_3 in
                    // the sixth. With those two set, the last argument is 131034, which is 131070
                    // minus 4 and 32.
                    U1.i_2.b("\ud83c\udf9b\ufe0f Sections du bandeau", null, j0.v_2.c, 0L, null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
                }
                return N3.F_2.a;
            case 25:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    U1.i_2.b("\ud83c\udfac Cat\u00e9gorie VOD par d\u00e9faut", null, j0.v_2.c, 0L, null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
                }
                return N3.F_2.a;
            case 26:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Adds j4.z_2.G(18) in the fourth slot to the case 24 pattern, so the last
                    // argument drops by a further 8 to 131026.
                    U1.i_2.b("Supprimer l'abonnement ?", null, j0.v_2.c, j4.z_2.G(18), null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026);
                }
                return N3.F_2.a;
            case 27:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    // Ids 27 to 29 reuse the green size-12 slots of case 14 through U1.i_2.b,
                    // hence the same 3462 and 131058.
                    U1.i_2.b("Nom de la source", null, ThemeColors.vibrantGreen, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                }
                return N3.F_2.a;
            case 28:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    U1.i_2.b("Lien M3U / M3U8", null, ThemeColors.vibrantGreen, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                }
                return N3.F_2.a;
            // Catches id 29 and any id without its own case. An added id needs its own case, or it
            // takes this branch.
            default:
                if ((((Number) changedFlags).intValue() & 3) == 2 && ((Q.q_2) composer).B()) {
                    ((Q.q_2) composer).O();
                } else {
                    U1.i_2.b("URL du Serveur (ex: http://line.serveur.com:8080)", null, ThemeColors.vibrantGreen, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                }
                return N3.F_2.a;
        }
    }
}
