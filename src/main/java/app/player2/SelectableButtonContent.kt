/*
 * Fills a button row with a 20 dp icon whose tint shows the button state. The text is used only as
 * the icon's content description. Reading selected.value inside the composable makes the tint
 * recompose when that state changes.
 */
package app.player2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Contenu d'un bouton icône, teinté selon l'état sélectionné / actif */
class SelectableButtonContent(
    private val enabled: Boolean,
    private val icon: ImageVector,
    private val text: String,
    private val selected: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        val tConOn = Color.Black
        val tConOff = Color(0xFF38BDF8)
        val tConDis = Color.White
        
        // Selected takes priority over enabled, so a selected button is black even when disabled.
        // Otherwise enabled gives light blue and disabled gives white.
        val color = if (selected.value) tConOn else if (enabled) tConOff else tConDis
        
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(20.dp),
            tint = color
        )
    }
}
