/*
 * Consumes confirm keys (centre, Enter and numpad Enter) and lets every other key through by
 * returning false. Auto-repeated key downs are always consumed. While the shared MediaTypeParser
 * flag is set and its timestamp is within GAP, key downs and the next key up are consumed too, and
 * that up clears the flag.
 */
package app.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import media.MediaTypeParser

object KeyRepeatFilter : Function1<KeyEvent, Boolean> {

    /**
     * Window in milliseconds after the shared timestamp; once it has passed, the flag is dropped
     * and events pass through.
     */
    private const val GAP = 5000L

    /**
     * Swallows repeated presses of the watched keys and, while [MediaTypeParser.consumeConfirmKeys] is set,
     * their presses within [GAP] ms of [MediaTypeParser.consumeStartTime].
     *
     * @return true when the key event is consumed.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (event.key == Key.DirectionCenter || event.key == Key.Enter
            || event.key == Key.NumPadEnter
        ) {
            if (event.type == KeyEventType.KeyDown) {
                if (keyEvent.repeatCount > 0) return true
                if (MediaTypeParser.consumeConfirmKeys) {
                    if (System.currentTimeMillis() - MediaTypeParser.consumeStartTime > GAP) {
                        MediaTypeParser.consumeConfirmKeys = false
                    } else {
                        return true
                    }
                }
            }
            if (event.type == KeyEventType.KeyUp) {
                if (MediaTypeParser.consumeConfirmKeys) {
                    if (System.currentTimeMillis() - MediaTypeParser.consumeStartTime > GAP) {
                        MediaTypeParser.consumeConfirmKeys = false
                    } else {
                        // Consuming the key up ends the window: the flag is cleared and the
                        // timestamp restarted, so the next press goes through.
                        MediaTypeParser.consumeConfirmKeys = false
                        MediaTypeParser.consumeStartTime = System.currentTimeMillis()
                        return true
                    }
                }
            }
        }
        return false
    }
}
