/*
 * Lazy-list row shown when a stream has no extra tracks. It displays a fixed French notice in the
 * theme's vibrant green, with 12 dp of vertical padding.
 */
package app.player2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.effects.AppTheme
import app.ui.effects.ThemeColors

object NoExtraTrackItem {
    @Composable
    fun LazyItemScope.invoke() {
        Text(
            text = "Aucune piste supplémentaire disponible pour ce flux.",
            modifier = Modifier.padding(vertical = 12.dp),
            color = ThemeColors.vibrantGreen,
            style = AppTheme.textStyle
        )
    }
}
