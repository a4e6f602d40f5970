/*
 * Feeds AbstractPlatformRandom the java.util.Random from a RandomHolder, fetched on every access.
 */
package app.random

import app.concurrent.RandomHolder

class PlatformRandom : AbstractPlatformRandom() {

    val holder = RandomHolder(4)

    override val platformRandom: java.util.Random
        get() = holder.get() as java.util.Random
}
