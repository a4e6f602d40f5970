/*
 * Draws random values from the calling thread's ThreadLocalRandom, so threads never share one
 * generator.
 */
package app.random

import app.random.base.AbstractRandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : AbstractRandomSource() {
    /**
     * Both bounded calls throw IllegalArgumentException when until is not positive.
     */
    override fun nextLong(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun nextLongBelow(until: Long): Long =
        ThreadLocalRandom.current().nextLong(0, until)

    override fun getImpl(): Random = ThreadLocalRandom.current()
}
