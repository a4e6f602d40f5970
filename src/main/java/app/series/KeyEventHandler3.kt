/*
 * Filters key events by key code and by c_2.D(event). It returns true to swallow an event while
 * MediaTypeParser.active is set and MediaTypeParser.timestamp is at most 5000 ms old, and it
 * clears the flag once the timestamp is older. PRIMARY and SECONDARY are shared instances, and
 * both kinds reach the same handle call.
 */
package app.series

import android.view.KeyEvent
import app.ui.home.HomeScreenHelpers
import app.movies.MediaTypeParser
import app.replay.ReplayUiUtils
import t0.a_2
import t0.b_2
import t0.c_2

class KeyEventHandler3(val kind: Int) : (b_2) -> Boolean {
    override fun invoke(ev: b_2): Boolean = when (kind) {
        FILTER_PRIMARY -> handle(ev.a)
        else -> handle(ev.a)
    }

    // Swallows confirm keys while the suppression flag in MediaTypeParser is set and under five seconds old.
    private fun handle(event: KeyEvent): Boolean {
        if (!a_2.a(ReplayUiUtils.packIntToLong(event.keyCode), a_2.g)
            && !a_2.a(ReplayUiUtils.packIntToLong(event.keyCode), a_2.s)
            && !a_2.a(ReplayUiUtils.packIntToLong(event.keyCode), a_2.I)) {
            return false
        }
        // Example for c_2.D(event) == 2 with the flag set 3000 ms ago: 3000 <= 5000, so the method
        // returns true and leaves the flag set, and later such events are swallowed as well. At
        // 6000 ms the flag is cleared and the method returns false.
        if (HomeScreenHelpers.intsEqual(c_2.D(event), 2)) {
            if (event.repeatCount > 0) return true
            if (MediaTypeParser.active) {
                if (System.currentTimeMillis() - MediaTypeParser.timestamp > 5000) {
                    MediaTypeParser.active = false
                } else {
                    return true
                }
            }
        }
        if (HomeScreenHelpers.intsEqual(c_2.D(event), 1) && MediaTypeParser.active) {
            if (System.currentTimeMillis() - MediaTypeParser.timestamp > 5000) {
                MediaTypeParser.active = false
            } else {
                // A fresh flag swallows only this one event, because the flag is cleared and the
                // timestamp restarted here.
                MediaTypeParser.active = false
                MediaTypeParser.timestamp = System.currentTimeMillis()
                return true
            }
        }
        return false
    }

    companion object {
        const val FILTER_PRIMARY = 0
        const val FILTER_SECONDARY = 1

        @JvmField
        val PRIMARY = KeyEventHandler3(FILTER_PRIMARY)

        @JvmField
        val SECONDARY = KeyEventHandler3(FILTER_SECONDARY)
    }
}
