/*
 * Holds two @Volatile fields, a consume switch and its start time, so a write on one thread is
 * seen by readers on others.
 */
package media

/**
 * Asks MainActivity to swallow the confirm keys (DPAD center / Enter) for up to five seconds from
 * consumeStartTime, so a held confirm key doesn't run again on the screen that just opened.
 */
object MediaTypeParser {
    @Volatile
    var consumeConfirmKeys: Boolean = false
    @Volatile
    var consumeStartTime: Long = 0L
}
