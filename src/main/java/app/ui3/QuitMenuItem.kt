/*
 * Draws one focusable row inside a lazy list and attaches the caller's focus requester, so other
 * code can move focus onto it. One form delegates to optionCard with a localised title and
 * subtitle and a focus listener kept across recompositions. The other draws its own rounded box
 * whose colours, border and text weight follow the focus state collected from its interaction
 * source. Both forms call onQuit when clicked.
 */
package app.ui3

import E3.AccentColor
import E3.AppTypography
import E3.SurfaceColor
import E3.TextColor
import E3.roundedShape
import H2.tvClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.i18n.I18n
import app.ui.actions.FocusListener

// variant 0 shows the quit entry, any other variant the "disabled" entry.
class QuitMenuItem(
    private val focusRequester: FocusRequester,
    private val onQuit: () -> Unit,
    private val variant: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (variant) {
            0 -> {
                // The six translations are passed in the order I18n.tr takes them, with the last
                // one given as escaped code points.
                val selectLabel = I18n.tr(
                    "Quitter l'application", "Quit Application", "Salir de la aplicación",
                    "App beenden", "Esci dall'applicazione",
                    "\u0625\u063a\u0644\u0627\u0642 \u0627\u0644\u062a\u0637\u0628\u064a\u0642"
                )
                // Two spaces and one escaped symbol are appended to whichever translation is
                // picked, so the symbol is the same in every language.
                val quitLabel = I18n.tr(
                    "Éteindre", "Power off", "Apagar", "Ausschalten", "Spegni",
                    "\u0625\u064a\u0642\u0627\u0641 \u0627\u0644\u062a\u0634\u063a\u064a\u0644"
                ) + "  \u23fb"
                // remember keeps one FocusListener instance for this item across recompositions,
                // so focus changes keep reaching the same object.
                val focusListener = remember { FocusListener(26) }
                optionCard(
                    title = selectLabel,
                    subtitle = quitLabel,
                    onClick = onQuit,
                    enabled = true,
                    modifier = Modifier.focusRequester(focusRequester).onFocusChanged(focusListener)
                )
            }
            else -> {
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused = interactionSource.collectIsFocusedAsState()
                // Keyed on onQuit, the click lambda is rebuilt only when a different onQuit
                // arrives, so tvClickable otherwise receives the same callback.
                val onClick = remember(onQuit) { { onQuit() } }
                // Modifier order matters here. The clip precedes the background so the fill is
                // rounded, and the padding comes last so the border and click area enclose it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .clip(roundedShape(10.dp))
                        .background(if (isFocused.value) Color.White else SurfaceColor.copy(alpha = 0.6f))
                        .border(
                            if (isFocused.value) 2.dp else 1.dp,
                            if (isFocused.value) AccentColor else Color.Transparent,
                            roundedShape(10.dp)
                        )
                        .tvClickable(interactionSource = interactionSource, onClick = onClick)
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                ) {
                    // The label is a fixed string not passed through I18n. Focus switches it to
                    // dark bold text on white, while unfocused text uses TextColor at normal
                    // weight over the translucent surface.
                    Text(
                        text = "Désactivé (Aucun)",
                        color = if (isFocused.value) Color(0xFF0A0F1D) else TextColor,
                        fontWeight = if (isFocused.value) FontWeight.Bold else FontWeight.Normal,
                        style = AppTypography.body
                    )
                }
            }
        }
    }
}
