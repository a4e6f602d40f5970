package vector

import androidx.compose.ui.graphics.vector.ImageVector as f_2

/**
 * Holds an f_2 value with its configFlags; as a data class, equality and hash cover both fields.
 */
data class ImageVectorEntry(val imageVector: f_2, val configFlags: Int)
