/*
 * Groups an ImageVector, two Colors and an optional String into one immutable value.
 */
package app.ui3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class Quadruple(
    val first: ImageVector,
    val second: Color,
    val third: Color,
    val fourth: String?
)
