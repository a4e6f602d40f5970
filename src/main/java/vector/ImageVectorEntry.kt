package vector

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Holds an ImageVector value with its configFlags; as a data class, equality and hash cover both fields.
 */
data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
