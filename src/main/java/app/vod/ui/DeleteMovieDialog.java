/*
 * Composable content for the movie deletion dialog, chosen by variant. Variant 0 renders the
 * localized confirmation question with the movie name inside it, and any other value renders only
 * the name at a smaller size. Both variants share the skip rule and the vibrant green colour.
 */
package app.vod.ui;

import material.SettingsRowKt;

import runtime.Composer;
import runtime.ComposerImpl;

import strings.StringFormatter;

import widgets.SettingsRowLayout;

import app.movies.VodUiUtils;
import app.ui.effects.ThemeColors;

import functions.Function2;

import core.Unit;

import flow.ObservableState;

import text.TextUnits;

public final class DeleteMovieDialog implements Function2 {
    public final int variant;
    public final String movieName;

    public DeleteMovieDialog(String str, int i) {
        this.variant = i;
        this.movieName = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                // Draws unless the low two bits of the flags equal 2 and the composer is skipping;
                // in that case the group is skipped instead. For flags 6, 6 & 3 = 2, so it may
                // skip; for flags 1 it always draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    ObservableState languageState = VodUiUtils.languageState;
                    StringBuilder builder = new StringBuilder("Voulez-vous vraiment supprimer « ");
                    String french = StringFormatter.concat(builder, this.movieName, " » ? Le fichier sera également effacé de votre stockage / NAS.");
                    String english = "Are you sure you want to delete \"" + this.movieName + "\"? The file will also be removed from your storage / NAS.";
                    // The French text fills the first slot and the same English text fills the
                    // remaining five.
                    String message = VodUiUtils.localize(french, english, english, english, english, english);
                    long color = ThemeColors.vibrantGreen;
                    // Uses 13 sp here, against 12 sp for the name-only variant.
                    SettingsRowLayout.settingsRow(message, null, color, TextUnits.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                break;
            }
            // Reached for any variant other than 0.
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    long color = ThemeColors.vibrantGreen;
                    long textSize = TextUnits.sp(12);
                    SettingsRowKt.settingsRow(this.movieName, null, color, textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                break;
            }
        }
        return unit;
    }
}
