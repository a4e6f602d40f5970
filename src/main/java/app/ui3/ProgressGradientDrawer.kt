package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Draw callback for a progress background. Focus and pulse state are read on every draw, so the
 * drawing follows their changes without rebuilding this object.
 */
class ProgressGradientDrawer(
    private val primary: Color,
    private val secondary: Color,
    private val progressFocused: MutableState<Boolean>,
    private val animPulse: State<Float>
) : (DrawScope) -> Unit {

    override fun invoke(p1: DrawScope): Unit {
        val h = p1.size.height
        val isFocused = progressFocused.value
        // Focus raises the background tint from 0.16 to 0.36 alpha and widens the band from 5dp to
        // 7dp.
        val baseAlpha = if (isFocused) 0.36f else 0.16f
        // Fond: fondu vertical de la couleur principale vers le transparent
        val diagonalGradient = androidx.compose.ui.graphics.Brush.verticalGradient(
            colors = listOf(primary.copy(alpha = baseAlpha), Color.Transparent)
        )
        p1.drawRect(diagonalGradient)
        // Tracé d'une bande douce le long du bord gauche (forme très légèrement courbée)
        val bandWidth = with(p1) { if (isFocused) 7.dp.toPx() else 5.dp.toPx() } // épaisseur de la bande
        val edgeWidth = with(p1) { 0.8.dp.toPx() } // largeur de la bande aux extrémités
        // The band is edgeWidth wide at the top and bottom and widest (bandWidth) at half height.
        // The control points at 22/38% and 62/78% mirror each other, so the curve is symmetric.
        val diagPath = Path().apply {
            val skew = bandWidth * 0.85f
            moveTo(0f, 0f)
            lineTo(edgeWidth, 0f)
            cubicTo(skew, h * 0.22f, bandWidth, h * 0.38f, bandWidth, h * 0.5f)
            cubicTo(bandWidth, h * 0.62f, skew, h * 0.78f, edgeWidth, h)
            lineTo(0f, h)
            close()
        }
        // Gradient horizontal dont l'opacité suit l'animation de pulsation
        val pulseAlpha = animPulse.value
        // The stops fade to transparent at both ends, and every colored stop uses the current
        // pulse value as its alpha.
        val gradientBrush = androidx.compose.ui.graphics.Brush.horizontalGradient(
            0.0f to Color.Transparent,
            0.14f to primary.copy(alpha = pulseAlpha),
            0.5f to primary.copy(alpha = pulseAlpha),
            0.86f to secondary.copy(alpha = pulseAlpha),
            1.0f to Color.Transparent,
            startX = 0f,
            endX = bandWidth
        )
        p1.drawPath(diagPath, gradientBrush)
    }
}
