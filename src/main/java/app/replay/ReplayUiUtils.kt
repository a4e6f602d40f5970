/*
 * Static helpers for Java callers over Compose key codes, comparisons, clamping and offset
 * packing.
 */
package app.replay

import androidx.compose.ui.input.key.Key

/**
 * Small helpers the replay, player and settings pieces call. Key values are Compose Key codes
 * (Key.keyCode) built from an Android key code.
 */
object ReplayUiUtils {
    /**
     * packIntToLong, keyOf and keyFromCode agree: each gives the Compose key code for an Android
     * key code.
     */
    @JvmStatic
    fun packIntToLong(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode

    @JvmStatic
    fun keyOf(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode

    @JvmStatic
    fun keyFromCode(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode

    @JvmStatic
    fun maxLong(a: Long, b: Long): Long = maxOf(a, b)

    /**
     * coerceIn throws IllegalArgumentException when min exceeds max; 15 with bounds 0 and 10 gives
     * 10.
     */
    @JvmStatic
    fun coerceIntIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun coerceFloatIn(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun <T> toSingletonList(item: T): List<T> = listOf(item)

    /**
     * Packs x and y into one Long the way Compose packs an Offset.
     */
    @JvmStatic
    fun lerpFloat(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
