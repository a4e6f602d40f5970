/*
 * Wraps an android.graphics.Path and maps integer codes onto Android fill types and boolean path
 * operations.
 */
package ui.graphics

import android.graphics.RectF
import ui.geometry.Rect

/**
 * The Android implementation of a [MovieDialogs] that wraps [android.graphics.Path]
 */
class AndroidPath(
    val path: android.graphics.Path
) : MovieDialogs {
    fun reset() {
        path.reset()
    }

    /**
     * Reuses one RectF across calls and recomputes exact bounds each time, returning a fresh Rect.
     */
    fun getBounds(): Rect {
        if (bounds == null) {
            bounds = RectF()
        }
        path.computeBounds(bounds!!, true)
        return Rect(bounds!!.left, bounds!!.top, bounds!!.right, bounds!!.bottom)
    }

    fun setFillType(i: Int) {
        // Only 1 selects EVEN_ODD, and every other value falls back to WINDING.
        path.fillType = when (i) {
            1 -> android.graphics.Path.FillType.EVEN_ODD
            else -> android.graphics.Path.FillType.WINDING
        }
    }

    fun op(o: MovieDialogs, o1: MovieDialogs, i: Int): Boolean {
        // Codes 0, 1, 2 and 4 pick an operation, and everything else, including 3, means XOR. The
        // result of combining the two operands replaces this path's contents. Both operands must
        // be AndroidPath, or the method throws.
        val pathOperation = when (i) {
            0 -> android.graphics.Path.Op.DIFFERENCE
            1 -> android.graphics.Path.Op.INTERSECT
            4 -> android.graphics.Path.Op.REVERSE_DIFFERENCE
            2 -> android.graphics.Path.Op.UNION
            else -> android.graphics.Path.Op.XOR
        }
        val p1 = o
        if (p1 is AndroidPath) {
            val internalPath1 = p1.path
            val p2 = o1
            if (p2 is AndroidPath) {
                val internalPath2 = p2.path
                return path.op(internalPath1, internalPath2, pathOperation)
            } else {
                throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
            }
        } else {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
    }

    private var bounds: RectF? = null
    private var pathData: FloatArray? = null
}
