/*
 * Draws a fixed 12sp accent-colored label naming the Google TV virtual keyboard; it has no click
 * handling.
 */
package app.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.effects.ThemeColors

@Composable
fun RowScope.VirtualKeyboardButton() {
    Text(text = "⌨ Clavier virtuel Google TV (Gboard)", color = ThemeColors.Accent, fontSize = 12.sp)
}
