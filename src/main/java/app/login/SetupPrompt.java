/*
 * Draws one labelled field of the setup form by calling SettingsRowKt.SettingsField with a label
 * chosen by id. Eleven shared constants cover ids 0 to 10, each for one field of the form: source
 * name, API key, storage folder, profile name, server URLs, credentials and token. invoke takes a
 * Composer and an int of flags. First it checks whether recomposition can skip the group. If it
 * cannot, it draws the field and returns Unit. Every case uses the same argument pattern; only the
 * label, and in one case the colour and a flag value, differ.
 */
package app.login;

import app.material.SettingsRowKt;

import kotlin.Unit;

import app.runtime.Composer;

import app.runtime.ComposerImpl;

import app.ui.effects.ThemeColors;

import kotlin.jvm.functions.Function2;

public final class SetupPrompt implements Function2 {
    /**
     * The id selects the case in invoke. The constants below use ids 0 to 9, which have explicit
     * cases, and 10, which falls to the default.
     */
    public final int id;
    /**
     * Id 10 has no case of its own, so JELLYFIN_URL is drawn by the default branch.
     */
    public static final SetupPrompt JELLYFIN_URL = new SetupPrompt(10);
    public static final SetupPrompt PLEX_TOKEN = new SetupPrompt(9);
    public static final SetupPrompt PLEX_URL = new SetupPrompt(8);
    public static final SetupPrompt M3U_URL = new SetupPrompt(7);
    public static final SetupPrompt PASSWORD = new SetupPrompt(6);
    public static final SetupPrompt USERNAME = new SetupPrompt(5);
    public static final SetupPrompt XTREAM_URL = new SetupPrompt(4);
    public static final SetupPrompt PROFILE_NAME = new SetupPrompt(3);
    public static final SetupPrompt USB_FOLDER = new SetupPrompt(2);
    public static final SetupPrompt JELLYFIN_KEY = new SetupPrompt(1);
    public static final SetupPrompt SOURCE_NAME = new SetupPrompt(0);

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                Composer composer = (Composer) obj;
                // Only the low two bits of the flags are tested. For example, 2 & 3 = 2 and 6 & 3
                // = 2 can skip, while 1 & 3 = 1 or 3 & 3 = 3 always redraw. Skipping also needs
                // the composer to report getSkipping.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    // The cast requires the runtime Composer to be a ComposerImpl.
                    // skipCurrentGroup is only reached on the skip path.
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the source-name field in ThemeColors.vibrantGreen. The composer goes in
                // the slot after the last null, followed by 390, 0 and 131066, which are passed
                // unchanged.
                SettingsRowKt.SettingsField("Nom de la source (ex: Salon, Plex NAS, USB...)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer2;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // The API key label tells the user to leave the field empty when signing in as a
                // user. Otherwise the call matches case 0.
                SettingsRowKt.SettingsField("Clé API Jellyfin (ou laisser vide si utilisateur)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 390, 0, 131066);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer3;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the USB or local storage folder field, with an example path in the label.
                SettingsRowKt.SettingsField("Dossier Clé USB / Stockage Local (ex: /storage)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 390, 0, 131066);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer4;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // This is the only case that uses ThemeColors.getSurfaceColor(), read on each
                // draw, instead of vibrantGreen. It is also the only one that passes 6 where the
                // others pass 390.
                SettingsRowKt.SettingsField("👤 Nom du Profil dédié (créé automatiquement)", null, ThemeColors.getSurfaceColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 6, 0, 131066);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer5;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the Xtream server URL field, with an example host and port in the label.
                SettingsRowKt.SettingsField("URL du Serveur Xtream (ex: http://serveur.com:8080)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 390, 0, 131066);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer6;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the username field; the label shows the English term in brackets.
                SettingsRowKt.SettingsField("Identifiant (Username)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer6, 390, 0, 131066);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer7;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the password field; this call differs from the username case only in its
                // label.
                SettingsRowKt.SettingsField("Mot de passe (Password)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer7, 390, 0, 131066);
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer8;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the M3U or M3U8 playlist URL field.
                SettingsRowKt.SettingsField("URL de la liste M3U / M3U8 (http://...)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer8, 390, 0, 131066);
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer9;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the Plex server URL field, with an example address and port in the label.
                SettingsRowKt.SettingsField("URL du Serveur Plex (ex: http://192.168.1.57:32400)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer9, 390, 0, 131066);
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer10;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                // Draws the Plex token field, with a sample token prefix in the label.
                SettingsRowKt.SettingsField("Jeton X-Plex-Token (ex: xYz123...)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer10, 390, 0, 131066);
                return Unit.INSTANCE;
            // Catches id 10 and any id outside 0 to 9, all of which draw the Jellyfin server URL
            // field.
            default:
                Composer composer11 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer11;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipCurrentGroup();
                        return Unit.INSTANCE;
                    }
                }
                SettingsRowKt.SettingsField("URL du Serveur Jellyfin (ex: http://192.168.1.57:8096)", null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer11, 390, 0, 131066);
                return Unit.INSTANCE;
        }
    }

    /**
     * The constructor is public, so ids beyond the constants can be made; any id not in 0 to 9
     * draws the Jellyfin URL label.
     */
    public SetupPrompt(int i) {
        this.id = i;
    }
}
