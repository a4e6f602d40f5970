/*
 * Fills a button row with an optional leading composable followed by the label, drawn in the given
 * color at 13 sp and medium weight. Content is a RowScope extension, so it can only be called
 * inside a row scope.
 */
package app.player2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Contenu bouton avec label (icône optionnelle + texte) */
class LabeledButtonContent(
    private val leadingIcon: (@Composable () -> Unit)?,
    private val text: String,
    private val color: Color
) {
    @Composable
    fun RowScope.Content() {
        // The 6 dp spacer is added only with an icon, so a text-only button has no leading gap.
        if (leadingIcon != null) {
            leadingIcon()
            Spacer(Modifier.width(6.dp))
        }
        Text(text = text, color = color, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}
