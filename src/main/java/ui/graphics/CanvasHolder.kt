package ui.graphics

/**
 * Holder for a shared [android.graphics.Canvas].
 */
object CanvasHolder {
    /**
     * Default drawing target of every AndroidCanvas until setCanvas replaces it.
     */
    val sharedCanvas = android.graphics.Canvas()

    /**
     * Convert a given [Canvas] to an [android.graphics.Canvas]
     */
    fun Canvas.asAndroidCanvas(): android.graphics.Canvas = (this as AndroidCanvas)
        .getCanvas()
}
