/*
 * Adapts a java.util.Random supplied by subclasses to Kotlin's Random, with each final method
 * delegating to it.
 */
package app.random

import kotlin.random.Random

abstract class AbstractPlatformRandom : Random() {

    abstract val platformRandom: java.util.Random

    final override fun nextBits(bitCount: Int): Int {
        val v = platformRandom.nextInt()
        val shifted = v ushr (32 - bitCount)
        // Keeps the top bitCount bits, so 8 gives v ushr 24; the mask is all ones for positive
        // bitCount and zero for 0, where ushr 32 would return v unchanged.
        return shifted and (-bitCount shr 31)
    }

    final override fun nextInt(): Int = platformRandom.nextInt()

    final override fun nextLong(): Long = platformRandom.nextLong()

    final override fun nextBytes(array: ByteArray): ByteArray {
        platformRandom.nextBytes(array)
        return array
    }
}
