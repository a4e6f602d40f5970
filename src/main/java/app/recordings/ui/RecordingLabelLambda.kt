/*
 * Draws one of four fixed, localized status labels, chosen by the kind passed at construction. The
 * companion keeps one shared instance per label, so callers reuse them rather than building new
 * ones. Each call to localize passes six strings: the first is French and the other five repeat
 * the English text.
 */
package app.recordings.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport
import app.ui.effects.ThemeColors

class RecordingLabelLambda(val kind: Int) {
    companion object {
        /**
         * Kind mapping: 0 is the close button, 1 is recording now, 2 is scheduled, and 3 is the
         * empty-list message.
         */
        val emptyListLabel = RecordingLabelLambda(3)
        val closeButtonLabel = RecordingLabelLambda(0)
        val recordingNowLabel = RecordingLabelLambda(1)
        val scheduledLabel = RecordingLabelLambda(2)
    }

    @Composable
    fun invoke() {
        when (kind) {
            0 -> {
                Text(LanguageSupport.localize("Fermer", "Close", "Close", "Close", "Close", "Close"), color = ThemeColors.surfaceColor, fontWeight = FontWeight.Bold)
            }
            1 -> {
                // A fixed ARGB color rather than a theme color, so this label keeps its color when
                // the theme changes.
                Text(LanguageSupport.localize("EN COURS", "RECORDING NOW", "RECORDING NOW", "RECORDING NOW", "RECORDING NOW", "RECORDING NOW"), color = Color(0xFFFF4D4D), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            2 -> {
                Text(LanguageSupport.localize("PROGRAMMÉS (EPG)", "SCHEDULED (EPG)", "SCHEDULED (EPG)", "SCHEDULED (EPG)", "SCHEDULED (EPG)", "SCHEDULED (EPG)"), color = ThemeColors.surfaceColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            else -> {
                // The else branch draws the empty-list message for kind 3 and for any value
                // outside 0 to 2.
                Text(LanguageSupport.localize("Aucun enregistrement terminé. Lancez un enregistrement depuis Direct TV, le lecteur plein écran ou le Guide TV (EPG).", "No completed recordings yet. Start recording from Live TV, the fullscreen player, or the TV Guide (EPG).", "No completed recordings yet. Start recording from Live TV, the fullscreen player, or the TV Guide (EPG).", "No completed recordings yet. Start recording from Live TV, the fullscreen player, or the TV Guide (EPG).", "No completed recordings yet. Start recording from Live TV, the fullscreen player, or the TV Guide (EPG).", "No completed recordings yet. Start recording from Live TV, the fullscreen player, or the TV Guide (EPG)."), modifier = Modifier.padding(vertical = 12.dp), color = ThemeColors.vibrantGreen, fontSize = 13.sp)
            }
        }
    }
}
