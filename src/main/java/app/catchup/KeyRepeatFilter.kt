package app.catchup

import app.media.MediaTypeParser

object KeyRepeatFilter : Function1<t0.b_2, Boolean> {

    /**
     * The comparison is strictly greater. If blocked at 10_000, an event at 15_000 is still
     * consumed and one at 15_001 clears the block.
     */
    private const val GAP = 5000L

    /**
     * Swallows repeated presses of the watched keys and, while [MediaTypeParser.keysBlocked] is set,
     * their presses within [GAP] ms of [MediaTypeParser.keysBlockedAt].
     *
     * @return true when the key event is consumed.
     */
    override fun invoke(event: t0.b_2): Boolean {
        val keyEvent = event.a
        // Only the three matched key codes are filtered. Every other key returns false.
        if (t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.g) || t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.s)
            || t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.I)
        ) {
            // Every repeat in this branch is consumed. A block older than GAP is cleared and the
            // event passes.
            if (X4.i_2.B(t0.c_2.D(keyEvent), 2)) {
                if (keyEvent.repeatCount > 0) return true
                if (MediaTypeParser.keysBlocked) {
                    if (System.currentTimeMillis() - MediaTypeParser.keysBlockedAt > GAP) {
                        MediaTypeParser.keysBlocked = false
                    } else {
                        return true
                    }
                }
            }
            if (X4.i_2.B(t0.c_2.D(keyEvent), 1)) {
                if (MediaTypeParser.keysBlocked) {
                    if (System.currentTimeMillis() - MediaTypeParser.keysBlockedAt > GAP) {
                        MediaTypeParser.keysBlocked = false
                    } else {
                        // Within GAP the block is lifted but its time restarts, so only this one
                        // event is consumed.
                        MediaTypeParser.keysBlocked = false
                        MediaTypeParser.keysBlockedAt = System.currentTimeMillis()
                        return true
                    }
                }
            }
        }
        return false
    }
}
