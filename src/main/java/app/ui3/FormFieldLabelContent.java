/*
 * Draws one text label of the setup form, chosen by a fixed integer kind, each time invoke is
 * called with a Composer. The nineteen shared instances differ only in that integer. invoke first
 * lets an unchanged group be skipped, then switches on kind. Some kinds draw fixed text. Others
 * pick one of six variants through LanguageSupport.localize. Every path passes the chosen text and
 * the composer to U1.i_2.b and returns Unit.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.i18n.LanguageSupport;
import app.ui.effects.ThemeColors;

// Label texts of the setup form fields; kind selects which label is drawn.
public final class FormFieldLabelContent implements Function2 {

    /**
     * Set once in the constructor and never changed; the switch in invoke reads only this value.
     * Values 0 to 17 each have their own case, and 18 or any other number falls to default.
     */
    public final int kind;

    /**
     * Shared instances for kinds 0 to 18, so callers reuse a fixed object instead of allocating
     * one. Only the number passed is read, so a field name that does not match its number would
     * draw the wrong label.
     */
    public static final FormFieldLabelContent usernameLabel = new FormFieldLabelContent(0);
    public static final FormFieldLabelContent passwordLabel = new FormFieldLabelContent(1);
    public static final FormFieldLabelContent dedicatedProfileNameLabel = new FormFieldLabelContent(2);
    public static final FormFieldLabelContent xtreamUrlLabel = new FormFieldLabelContent(3);
    public static final FormFieldLabelContent localizedUsernameLabel = new FormFieldLabelContent(4);
    public static final FormFieldLabelContent localizedPasswordLabel = new FormFieldLabelContent(5);
    public static final FormFieldLabelContent m3uUrlLabel = new FormFieldLabelContent(6);
    public static final FormFieldLabelContent plexUrlLabel = new FormFieldLabelContent(7);
    public static final FormFieldLabelContent plexTokenLabel = new FormFieldLabelContent(8);
    public static final FormFieldLabelContent jellyfinUrlLabel = new FormFieldLabelContent(9);
    public static final FormFieldLabelContent jellyfinApiKeyLabel = new FormFieldLabelContent(10);
    public static final FormFieldLabelContent jellyfinUserLabel = new FormFieldLabelContent(11);
    public static final FormFieldLabelContent nasHostLabel = new FormFieldLabelContent(12);
    public static final FormFieldLabelContent nasShareLabel = new FormFieldLabelContent(13);
    public static final FormFieldLabelContent smbUserLabel = new FormFieldLabelContent(14);
    public static final FormFieldLabelContent smbPasswordLabel = new FormFieldLabelContent(15);
    public static final FormFieldLabelContent localFolderLabel = new FormFieldLabelContent(16);
    public static final FormFieldLabelContent profileNameLabel = new FormFieldLabelContent(17);
    public static final FormFieldLabelContent profileNameHintLabel = new FormFieldLabelContent(18);

    public FormFieldLabelContent(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj, Object changedArg) {
        // Every exit returns this same Unit, including the early skip.
        Unit unit = Unit.INSTANCE;

        // The skip check casts the composer to ComposerImpl and changedArg to Number, so a call
        // with other types throws a ClassCastException before anything is drawn.
        Composer composer = (Composer) obj;
        // Nothing changed: let the composer skip this group.
        if ((((Number) changedArg).intValue() & 3) == 2 && ((ComposerImpl) composer).getSkipping()) {
            ((ComposerImpl) composer).skipToGroupEnd();
            return unit;
        }

        // The kinds form three groups. 0 and 1 draw fixed text with an explicit colour and size. 2
        // to 6, 17 and 18 draw text picked by localize with default styling. 7 to 16 draw fixed
        // text with default styling.
        switch (kind) {
            case 0:
                // Always shows this text whatever the language, in ThemeColors.vibrantGreen with
                // j4.z_2.G(12) as the fourth argument. Kind 4 starts from the same first variant
                // but goes through localize. The integers 3462 and 131058 appear only in kinds 0
                // and 1.
                U1.i_2.b("Identifiant / Username",
                        null, ThemeColors.vibrantGreen, j4.z_2.G(12), null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                return unit;
            case 1:
                // Same styling and integers as kind 0. Kind 5 is the localized label whose first
                // variant is this same text.
                U1.i_2.b("Mot de passe",
                        null, ThemeColors.vibrantGreen, j4.z_2.G(12), null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
                return unit;
            case 2: {
                r4.U_2 languageState = LanguageSupport.languageState;
                // localize takes six variants in a fixed position order and returns one of them.
                // The chosen text is drawn with null and zero styling arguments and the 0 and
                // 131070 integers used by every localized case.
                String label = LanguageSupport.localize(
                    "\ud83d\udc64 Nom du Profil d\u00e9di\u00e9 (cr\u00e9\u00e9 automatiquement)",
                    "\ud83d\udc64 Dedicated Profile Name (auto-created)",
                    "\ud83d\udc64 Nombre del perfil dedicado",
                    "\ud83d\udc64 Name des dedizierten Profils",
                    "\ud83d\udc64 Nome profilo dedicato",
                    "\ud83d\udc64 \u0627\u0633\u0645 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0634\u062e\u0635\u064a \u0627\u0644\u0645\u062e\u0635\u0635"
                );
                U1.i_2.b(label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070);
                return unit;
            }
            case 3: {
                r4.U_2 languageState = LanguageSupport.languageState;
                // Only the first two variants carry an example address; the others are shorter, so
                // whether a hint appears depends on which variant localize returns.
                String label = LanguageSupport.localize(
                    "URL du Serveur Xtream (ex: http://line.serveur.com:8080)",
                    "Xtream Server URL (e.g. http://line.server.com:8080)",
                    "URL del servidor Xtream",
                    "Xtream Server URL",
                    "URL del server Xtream",
                    "\u0631\u0627\u0628\u0637 \u062e\u0627\u062f\u0645 Xtream"
                );
                U1.i_2.b(label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070);
                return unit;
            }
            case 4: {
                r4.U_2 languageState = LanguageSupport.languageState;
                // Its first variant equals kind 0's fixed text, so kinds 0 and 4 read alike only
                // when localize returns that first position.
                String label = LanguageSupport.localize(
                    "Identifiant / Username",
                    "Username / Login",
                    "Usuario / Login",
                    "Benutzername",
                    "Nome utente",
                    "\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645"
                );
                U1.i_2.b(label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070);
                return unit;
            }
            case 5: {
                r4.U_2 languageState = LanguageSupport.languageState;
                // Two positions hold the same word; the argument order still decides which
                // position localize returns for each language.
                String label = LanguageSupport.localize(
                    "Mot de passe",
                    "Password",
                    "Contrase\u00f1a",
                    "Passwort",
                    "Password",
                    "\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631"
                );
                U1.i_2.b(label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070);
                return unit;
            }
            case 6: {
                r4.U_2 languageState = LanguageSupport.languageState;
                String label = LanguageSupport.localize(
                    "URL de la liste M3U / M3U8 (http://...)",
                    "M3U / M3U8 Playlist URL (http://...)",
                    "URL de lista M3U (http://...)",
                    "M3U Playlist-URL (http://...)",
                    "URL lista M3U (http://...)",
                    "\u0631\u0627\u0628\u0637 \u0642\u0627\u0626\u0645\u0629 M3U"
                );
                U1.i_2.b(label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070);
                return unit;
            }
            case 7:
                // Kinds 7 to 16 bypass localize and always show these fixed French texts. Their
                // calls pass 6 where the localized cases pass 0 and otherwise share the same
                // default arguments.
                U1.i_2.b("URL du Serveur Plex (ex: http://192.168.1.57:32400)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 8:
                U1.i_2.b("Jeton X-Plex-Token (ex: xYz123...)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 9:
                U1.i_2.b("URL du Serveur Jellyfin (ex: http://192.168.1.57:8096)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 10:
                U1.i_2.b("Cl\u00e9 API Jellyfin (ou laisser vide si identifiant/mot de passe)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 11:
                U1.i_2.b("Utilisateur Jellyfin (optionnel)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 12:
                U1.i_2.b("IP / H\u00f4te du NAS (ex: 192.168.1.57)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 13:
                U1.i_2.b("Partage / Sous-dossier (ex: Films et series/MediaShare)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 14:
                U1.i_2.b("Utilisateur SMB (optionnel)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 15:
                U1.i_2.b("Mot de passe SMB (optionnel)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 16:
                U1.i_2.b("Dossier Cl\u00e9 USB / Stockage Local (ex: /storage ou /sdcard/Movies)",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070);
                return unit;
            case 17: {
                r4.U_2 languageState = LanguageSupport.languageState;
                String label = LanguageSupport.localize(
                    "Nom du profil",
                    "Profile Name",
                    "Nombre del perfil",
                    "Profilname",
                    "Nome profilo",
                    "\u0627\u0633\u0645 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0634\u062e\u0635\u064a"
                );
                U1.i_2.b(label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070);
                return unit;
            }
            // Catches kind 18 and, because no other case matches, any value outside 0 to 17. A
            // wrong kind therefore shows the profile-name hint instead of failing.
            default: { // 18
                r4.U_2 languageState = LanguageSupport.languageState;
                // Same six-variant layout as kind 17. The first five variants add an example, and
                // the last is identical to kind 17's.
                String label = LanguageSupport.localize(
                    "Nom du profil (ex: Salon, Alex...)",
                    "Profile Name (e.g. Living Room, Alex...)",
                    "Nombre del perfil (ej: Sal\u00f3n...)",
                    "Profilname (z.B. Wohnzimmer...)",
                    "Nome profilo (es: Salotto...)",
                    "\u0627\u0633\u0645 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0634\u062e\u0635\u064a"
                );
                U1.i_2.b(label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070);
                return unit;
            }
        }
    }
}
