/*
 * A stateless, serializable RandomSource that reads RandomSource.defaultSource fresh on every call
 * and forwards to it, so all instances share that source's sequence. nextLongBounded is the
 * exception and does not delegate.
 */
package app.random

import java.io.Serializable

class DefaultRandom : RandomSource(), Serializable {

    override fun nextBits(bitCount: Int): Int {
        val random = RandomSource.defaultSource
        return random.nextBits(bitCount)
    }

    override fun nextInt(): Int {
        val random = RandomSource.defaultSource
        return random.nextInt()
    }

    override fun nextLong(): Long {
        val random = RandomSource.defaultSource
        return random.nextLong()
    }

    override fun nextBytes(array: ByteArray) {
        val random = RandomSource.defaultSource
        random.nextBytes(array)
    }

    override fun nextBytes(size: Int, array: ByteArray): ByteArray {
        val random = RandomSource.defaultSource
        random.nextBytes(size, array)
        // The caller's array is returned, not whatever defaultSource.nextBytes returns.
        return array
    }

    override fun nextLong(from: Long): Long {
        val random = RandomSource.defaultSource
        return random.nextLong(from)
    }

    override fun nextLongBounded(bound: Long): Long {
        // Throws NullPointerException for any bound.
        throw NullPointerException()
    }
}
