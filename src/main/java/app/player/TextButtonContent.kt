/*
 * Composable row content for button labels. The kind number picks one of five labels, each with
 * its own color and weight. Kinds 0 to 3 have their own cases, and every other value falls to the
 * keep-recording label. The companion holds one shared instance per kind, so callers pick a label
 * by name instead of passing the number.
 */
package app.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.i18n.LanguageSupport
import app.ui.effects.ThemeColors

class TextButtonContent(
    private val kind: Int
) : ComposableContent {

    @Composable
    override fun invoke(receiver: RowScope) {
        when (kind) {
            0 -> Text(
                text = LanguageSupport.localize("🔴 Enregistrer maintenant", "🔴 Record now", "🔴 Record now", "🔴 Record now", "🔴 Record now", "🔴 Record now"),
                color = Color(0xFFFF4D4D),
                fontWeight = FontWeight.Bold
            )
            1 -> Text(
                text = LanguageSupport.localize("▶️ Regarder", "▶️ Watch", "▶️ Watch", "▶️ Watch", "▶️ Watch", "▶️ Watch"),
                color = ThemeColors.getSurfaceColor(),
                fontWeight = FontWeight.Bold
            )
            // Unlike the other labels, this one is a single fixed string that does not go through
            // localize, and it is not bold.
            2 -> Text(
                text = "Annuler",
                color = Color(0xFF94A3B8)
            )
            3 -> Text(
                text = LanguageSupport.localize("Arrêter & Changer", "Stop & Switch", "Stop & Switch", "Stop & Switch", "Stop & Switch", "Stop & Switch"),
                color = Color(0xFFFF4D4D),
                fontWeight = FontWeight.Bold
            )
            else -> Text(
                text = LanguageSupport.localize("Continuer l'enregistrement", "Keep Recording", "Keep Recording", "Keep Recording", "Keep Recording", "Keep Recording"),
                color = ThemeColors.getSurfaceColor()
            )
        }
    }

    companion object {
        val recordNow = TextButtonContent(0)
        val watch = TextButtonContent(1)
        val cancel = TextButtonContent(2)
        val stopAndSwitch = TextButtonContent(3)
        val keepRecording = TextButtonContent(4)
    }
}
