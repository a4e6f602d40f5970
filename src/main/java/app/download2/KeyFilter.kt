/*
 * Two selectors read an item's season and episode number. A key filter decides whether confirm
 * keys are consumed, using the guard flag and start time shared through MediaTypeParser, and it
 * also resets them.
 */
package app.download2

import app.download.VodDownloadItem
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import media.MediaTypeParser

val SeasonSelector = { item: VodDownloadItem -> item.season }

val EpisodeNumSelector = { item: VodDownloadItem -> item.episodeNum }

// Consumes repeated presses of the guarded keys and presses that arrive within 5 s while the guard flag is set
val keyFilter = { ev: KeyEvent ->
    val nativeEvent = ev.nativeKeyEvent
    val key = ev.key
    val isGuardedKey = key == Key.DirectionCenter || key == Key.Enter || key == Key.NumPadEnter
    if (isGuardedKey && ev.type == KeyEventType.KeyDown) {
        // Auto-repeat KeyDown events are consumed even when the guard is off.
        if (nativeEvent.repeatCount > 0) {
            true
        } else if (MediaTypeParser.consumeConfirmKeys) {
            val delta = System.currentTimeMillis() - MediaTypeParser.consumeStartTime
            if (delta <= 5000L) {
                true
            } else {
                // An expired guard is cleared on KeyDown, so later presses pass through.
                MediaTypeParser.consumeConfirmKeys = false
                false
            }
        } else {
            false
        }
    } else if (isGuardedKey && ev.type == KeyEventType.KeyUp) {
        if (MediaTypeParser.consumeConfirmKeys) {
            val delta = System.currentTimeMillis() - MediaTypeParser.consumeStartTime
            if (delta <= 5000L) {
                // A KeyUp inside the window ends the guard but restarts the timer. For example,
                // with the guard set at t=0 and the key released at t=3000 ms, the event is
                // consumed and consumeStartTime becomes 3000.
                MediaTypeParser.consumeConfirmKeys = false
                MediaTypeParser.consumeStartTime = System.currentTimeMillis()
                true
            } else {
                MediaTypeParser.consumeConfirmKeys = false
                false
            }
        } else {
            false
        }
    } else {
        false
    }
}
