package app.download2

import app.download.VodDownloadItem
import app.version.MediaTypeParser

val SeasonSelector = { item: VodDownloadItem -> item.season }

val SecondMapper = { item: VodDownloadItem -> item.episodeNum }

// Consumes repeated presses of the guarded keys and presses that arrive within 5 s while the guard flag is set
val keyFilter = { ev: t0.b_2 ->
    val nativeEvent = ev.a
    val key = a.a_2.c(nativeEvent.keyCode)
    val isGuardedKey = t0.a_2.a(key, t0.a_2.g) || t0.a_2.a(key, t0.a_2.s) || t0.a_2.a(key, t0.a_2.I)
    if (isGuardedKey && X4.i_2.B(t0.c_2.D(nativeEvent), 2)) {
        // Repeats of a guarded key are always consumed, whether or not the guard is set.
        if (nativeEvent.repeatCount > 0) {
            true
        } else if (MediaTypeParser.keyGuardActive) {
            val delta = System.currentTimeMillis() - MediaTypeParser.keyGuardTimestamp
            // The window is inclusive, so a press exactly 5000 ms after the timestamp is still
            // consumed.
            if (delta <= 5000L) {
                true
            } else {
                // An expired guard clears itself and lets the press through.
                MediaTypeParser.keyGuardActive = false
                false
            }
        } else {
            false
        }
    } else if (isGuardedKey && X4.i_2.B(t0.c_2.D(nativeEvent), 1)) {
        if (MediaTypeParser.keyGuardActive) {
            val delta = System.currentTimeMillis() - MediaTypeParser.keyGuardTimestamp
            if (delta <= 5000L) {
                // This consumes one press inside the window, then clears the guard and restamps
                // the time.
                MediaTypeParser.keyGuardActive = false
                MediaTypeParser.keyGuardTimestamp = System.currentTimeMillis()
                true
            } else {
                MediaTypeParser.keyGuardActive = false
                false
            }
        } else {
            false
        }
    } else {
        false
    }
}
