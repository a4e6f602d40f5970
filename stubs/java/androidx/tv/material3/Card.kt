// Stand-in for androidx.tv:tv-material3's Card (not served by Maven Central): only the members this app calls,
// handing on to Compose material3's Surface; the focused state picks the border and the scale.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

class Border(val border: BorderStroke)
class CardColors internal constructor(val containerColor: Color)
class CardBorder internal constructor(val focusedBorder: Border?)
class CardShape internal constructor(val shape: Shape)
class CardScale internal constructor(val focusedScale: Float)

object CardDefaults {
    fun colors(containerColor: Color = Color.Unspecified) = CardColors(containerColor)
    fun border(focusedBorder: Border? = null) = CardBorder(focusedBorder)
    fun shape(shape: Shape = RoundedCornerShape(8.dp)) = CardShape(shape)
    fun scale(focusedScale: Float = 1.1f) = CardScale(focusedScale)
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    border: CardBorder = CardDefaults.border(),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only focus is tracked. There is no pressed state, glow or onLongClick, all of which
    // tv-material3's Card supports.
    var focused by remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused = it.isFocused }.scale(if (focused) scale.focusedScale else 1f),
        shape = shape.shape,
        color = colors.containerColor,
        border = if (focused) border.focusedBorder?.border else null,
    ) { Column(content = content) }
}
