/*
 * Adapts the app's Canvas drawing calls to an android.graphics.Canvas held in a private field,
 * converting arguments such as Offset, packed Long sizes and integer clip-op codes into Android's
 * forms. Until setCanvas is called, every instance draws into the one shared canvas from
 * CanvasHolder, so callers set the target first. Paint and path arguments are downcast to their
 * Android wrappers, which means any other implementation fails with a cast error or an
 * UnsupportedOperationException.
 */
package ui.graphics

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import com.google.android.gms.internal.cast.AndroidPaint
import ui.geometry.Offset

/**
 * [Canvas] implementation backed by [android.graphics.Canvas]
 */
class AndroidCanvas : Canvas {
    /**
     * Returns the wrapped [android.graphics.Canvas].
     */
    fun getCanvas(): android.graphics.Canvas = canvas

    /**
     * Set the concrete Android canvas implementation to [canvas].
     */
    fun setCanvas(canvas: android.graphics.Canvas) {
        this.canvas = canvas
    }

    /**
     * Starts as the shared canvas from CanvasHolder, so instances that never call setCanvas all
     * draw to the same object.
     */
    private var canvas: android.graphics.Canvas = CanvasHolder.sharedCanvas

    override fun save() {
        canvas.save()
    }

    override fun restore() {
        canvas.restore()
    }

    override fun concatMatrix(fs: FloatArray) {
        // Treats fs as a 4x4 matrix indexed i * 4 + j and skips the concat when it equals the
        // identity, so fs needs at least 16 entries. For example, fs[3] = 10f fails the check at i
        // = 0, j = 3 and the matrix is applied. The break leaves only the inner loop, but once the
        // flag is false it stays false.
        var isSkippable = true
        var i = 0
        while (i < 4) {
            for (j in 0..3) {
                // This should only ever be 0s and 1s, so direct comparison is valid.
                val isIdentityValue = if (i == j) 1f else 0f
                if (fs[i * 4 + j] != isIdentityValue) {
                    isSkippable = false
                    break
                }
            }
            i++
        }
        if (!isSkippable) {
            val internalMatrix = android.graphics.Matrix()
            ColorFactory.setFrom(internalMatrix, fs)
            canvas.concat(internalMatrix)
        }
    }

    override fun translate(dx: Float, dy: Float) {
        canvas.translate(dx, dy)
    }

    override fun rotate() {
        canvas.rotate(45F)
    }

    override fun scale(d: Float, d2: Float) {
        canvas.scale(d, d2)
    }

    override fun enableZ() = ColorFactory.setZ(canvas, false)

    override fun disableZ() = ColorFactory.setZ(canvas, true)

    /**
     * An op code of 0 clips out the rectangle (DIFFERENCE), and any other value keeps only its
     * inside (INTERSECT).
     */
    override fun clipRect(f: Float, f2: Float, f3: Float, f4: Float, i: Int) {
        canvas.clipRect(f, f2, f3, f4, if (i == 0) Region.Op.DIFFERENCE else Region.Op.INTERSECT)
    }

    override fun clipPath(d: MovieDialogs, i: Int) {
        val name = d
        if (name is AndroidPath) {
            canvas.clipPath(
                name.path,
                if (i == 0) Region.Op.DIFFERENCE else Region.Op.INTERSECT
            )
        } else {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
    }

    override fun saveLayer(d: ui.geometry.Rect, p: MovieActionLambda) {
        // Every draw method unwraps its paint the same way, and a paint that is not that wrapper
        // throws ClassCastException.
        val initialization = (p as AndroidPaint).internalPaint as Paint
        canvas.saveLayer(
            d.left, d.top,
            d.right, d.bottom, initialization,
            android.graphics.Canvas.ALL_SAVE_FLAG
        )
    }

    override fun drawLine(d: Offset, size: Offset, p: MovieActionLambda) {
        val initialization = (p as AndroidPaint).internalPaint as Paint
        canvas.drawLine(
            d.x, d.y, size.x, size.y,
            initialization
        )
    }

    override fun drawImage(f: RefreshFavoritesTask, topLeft: Offset, p: MovieActionLambda) {
        val initialization = (p as AndroidPaint).internalPaint as Paint
        canvas.drawBitmap(
            ColorFactory.bitmapOf(f), topLeft.x,
            topLeft.y, initialization
        )
    }

    override fun drawImageRect(
        image: RefreshFavoritesTask,
        height: Long,
        srcSize: Long,
        width: Long,
        rect: Long,
        p: MovieActionLambda
    ) {
        // Both Rect objects are created on the first call and then overwritten on each call, so no
        // Rect is allocated per draw.
        if (this.rect == null) {
            this.rect = Rect()
            dstRect = Rect()
        }
        var bitmap = ColorFactory.bitmapOf(image)
        val oof = (p as AndroidPaint).internalPaint as Paint
        // Offsets and sizes pack x/width in the high 32 bits and y/height in the low 32 bits.
        val src = this.rect!!
        // Going by the code, height carries the source origin and srcSize its extent, while width
        // carries the destination origin and rect its extent. For height = (10L shl 32) or 20L and
        // srcSize = (100L shl 32) or 50L, the source becomes left 10, top 20, right 110, bottom
        // 70.
        src.left = (height shr 32).toInt()
        src.top = (height and 0xffffffffL).toInt()
        src.right = src.left + (srcSize shr 32).toInt()
        src.bottom = src.top + (srcSize and 0xffffffffL).toInt()
        val dst = dstRect!!
        dst.left = (width shr 32).toInt()
        dst.top = (width and 0xffffffffL).toInt()
        dst.right = dst.left + (rect shr 32).toInt()
        dst.bottom = dst.top + (rect and 0xffffffffL).toInt()


        canvas.drawBitmap(
            bitmap,
            src,
            dst,
            oof
        )
    }

    override fun drawArc(
        f: Float,
        f2: Float,
        f3: Float,
        f4: Float,
        f5: Float,
        f6: Float,
        p: MovieActionLambda
    ) {
        val yahoo = (p as AndroidPaint).internalPaint as Paint
        // Draws the arc with useCenter false, so only the curve is drawn, not a wedge closed to
        // the center.
        canvas.drawArc(
            f,
            f2,
            f3,
            f4,
            f5,
            f6,
            false,
            yahoo
        )
    }

    override fun drawRect(f: Float, f2: Float, f3: Float, f4: Float, p: MovieActionLambda) {
        val initialization = (p as AndroidPaint).internalPaint as Paint
        canvas.drawRect(f, f2, f3, f4, initialization)
    }

    override fun drawRoundRect(
        f: Float,
        f2: Float,
        f3: Float,
        f4: Float,
        f5: Float,
        f6: Float,
        p: MovieActionLambda
    ) {
        val initialization = (p as AndroidPaint).internalPaint as Paint
        canvas.drawRoundRect(f, f2, f3, f4, f5, f6, initialization)
    }

    override fun drawCircle(d: Float, center: Offset, p: MovieActionLambda) {
        val initialization = (p as AndroidPaint).internalPaint as Paint
        // The first argument is passed as the radius.
        canvas.drawCircle(center.x, center.y, d, initialization)
    }

    override fun drawPath(path: MovieDialogs, p: MovieActionLambda) {
        val name = path
        if (name is AndroidPath) {
            canvas.drawPath(name.path, (p as AndroidPaint).internalPaint as Paint)
        } else {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
    }


    // These are initialized lazily when drawImageRect is first called.
    private var rect: Rect? = null
    private var dstRect: Rect? = null
}
