package ui.graphics

import android.graphics.Paint
import android.graphics.Shader
import com.google.android.gms.internal.cast.AndroidPaint
import ui.geometry.Size

/**
 * A brush that draws with a [Shader] created for the draw size; the shader is cached
 * until the size changes.
 * @see ShaderBrush.createShader
 */
abstract class ShaderBrush : SeriesInfoLambda() {

    private var shader: Shader? = null
    private var shaderSize: Size = Size.Unspecified

    /**
     * Create a [Shader] to draw the [ShaderBrush] into [size].
     */
    abstract fun createShader(size: Size): Shader

    override fun applyTo(alpha: Float, size: Size, p: MovieActionLambda) {
        var shader = this.shader
        // Rebuild only when nothing is cached or the size changed, so repeated draws at one size
        // reuse the shader.
        if (shader == null || shaderSize != size) {
            // An empty size clears the cache, so the paint below gets a null shader.
            if (size.isEmpty()) {
                // No shader is cached for an empty size
                shader = null
                this.shader = null
                shaderSize = Size.Unspecified
            } else {
                shader = createShader(size)
                this.shader = shader
                shaderSize = size
            }
        }

        (p as AndroidPaint).apply {
            val color = ColorFactory.toColor((internalPaint as Paint).color)
            // Each paint field is written only when it differs from the wanted value.
            if (color != Color.Black) {
                setColor(Color.Black)
            }
            if ((internalShader as Shader?) != shader) {
                setShader(shader)
            }

            // Paint stores alpha as 0..255, e.g. 128 / 255 ≈ 0.502, which is then compared with
            // the 0..1 alpha.
            val paintAlpha = (internalPaint as Paint).alpha / 255.0f
            if (paintAlpha != alpha) {
                setAlpha(alpha)
            }
        }
    }
}
