/*
 * Stateless composable bodies for the download dialogs, one per variant, exposed as four shared
 * instances. Variants 0 and 1 draw localized titles at 16 sp with the error colour token. Variant
 * 2 draws a localized prompt about saving on the device or an SMB NAS at 13 sp. Any other value
 * draws a text button with a fixed French close label. Every branch first applies the same flags
 * check and skips the group when it holds.
 */
package app.vod.ui;

import runtime.Composer;
import runtime.ComposerImpl;

import app.movies.VodUiUtils;
import app.ui.effects.ThemeColors;

import ui.graphics.CloseIcons;

import style.ColorToken;

import widgets.SettingsRowLayout;

import material.ButtonViews;

import media.MediaTypeParser;

import text.TextUnits;

import functions.Function2;

import core.Unit;

public final class DialogActionLambda implements Function2 {
    public static final DialogActionLambda deleteDownloadDialog;
    public static final DialogActionLambda chooseDestinationDialog;
    public static final DialogActionLambda saveOptionsDialog;
    public static final DialogActionLambda closeDialog;
    public final int variant;

    static {
        // Each instance's number must match a case in invoke: 0 is the delete title, 1 the
        // destination title, 2 the save prompt, 3 the close button.
        deleteDownloadDialog = new DialogActionLambda(0);
        chooseDestinationDialog = new DialogActionLambda(1);
        saveOptionsDialog = new DialogActionLambda(2);
        closeDialog = new DialogActionLambda(3);
    }

    public DialogActionLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.variant) {
            case 0:
                composer = (Composer) obj;
                // Draws unless the low two flag bits equal 2 and the composer is skipping; in that
                // case it jumps to the end of the group.
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // The French text fills the first slot and the same English text the other
                    // five. All six strings begin with the same leading characters.
                    String title = VodUiUtils.localize("\ud83d\uddd1\ufe0f Supprimer le t\u00e9l\u00e9chargement ?",
                            "\ud83d\uddd1\ufe0f Delete download?", "\ud83d\uddd1\ufe0f Delete download?",
                            "\ud83d\uddd1\ufe0f Delete download?", "\ud83d\uddd1\ufe0f Delete download?",
                            "\ud83d\uddd1\ufe0f Delete download?");
                    // Unlike variant 2, this passes the error colour token, the close icon tint
                    // and a different pair of flag values.
                    SettingsRowLayout.settingsRow(title, null, CloseIcons.tint, TextUnits.sp(16), null, ColorToken.ERROR, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
            case 1:
                composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // Same layout as the delete title; only the text differs.
                    String title = VodUiUtils.localize("\u2b07\ufe0f Choisir la destination", "\u2b07\ufe0f Choose destination",
                            "\u2b07\ufe0f Choose destination", "\u2b07\ufe0f Choose destination",
                            "\u2b07\ufe0f Choose destination", "\u2b07\ufe0f Choose destination");
                    SettingsRowLayout.settingsRow(title, null, CloseIcons.tint, TextUnits.sp(16), null, ColorToken.ERROR, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
            case 2:
                composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // Drawn in the theme's vibrant green at 13 sp, the same style as the
                    // confirmation text in DeleteMovieDialog.
                    SettingsRowLayout.settingsRow(VodUiUtils.localize("Enregistrer ce film sur l'appareil (pour lecture hors-connexion) ou sur votre NAS SMB ?",
                            "Save this movie on device (offline) or on your SMB NAS?",
                            "Save this movie on device (offline) or on your SMB NAS?",
                            "Save this movie on device (offline) or on your SMB NAS?",
                            "Save this movie on device (offline) or on your SMB NAS?",
                            "Save this movie on device (offline) or on your SMB NAS?"), null, ThemeColors.vibrantGreen, TextUnits.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
            // Any variant outside 0 to 2 ends here, including 3, the closeDialog instance.
            default:
                composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    ButtonViews.textButton(MediaTypeParser.current(), "Fermer", null, CloseIcons.tint, composer, 48 | 3072, 4);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
