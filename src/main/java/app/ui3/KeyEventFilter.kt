package app.ui3

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class KeyEventFilter(private val kind: Int) : (KeyEvent) -> Boolean {
    companion object {
        val CONFIRM_KEYS = KeyEventFilter(0)
        val PLAY_KEYS_A = KeyEventFilter(1)
        val PLAY_KEYS_B = KeyEventFilter(2)
        val MEDIA_KEYS = KeyEventFilter(3)
    }

    override fun invoke(event: KeyEvent): Boolean {
        val e = event.nativeKeyEvent
        when (kind) {
            // Only KeyDown matches here, so the release of the same key returns false.
            0 -> return event.type == KeyEventType.KeyDown &&
                (Key(e.keyCode) == Key.d ||
                    Key(e.keyCode) == Key.e)

            1 -> return event.type == KeyEventType.KeyDown &&
                (Key(e.keyCode) == Key.d ||
                    Key(e.keyCode) == Key.f)

            2 -> return event.type == KeyEventType.KeyDown &&
                (Key(e.keyCode) == Key.e ||
                    Key(e.keyCode) == Key.f)

            else -> {
                // Repeats of a held key are consumed; while a hold is pending, the press
                // and the release within 5 s of it are consumed as well.
                if (Key(e.keyCode) == Key.g ||
                    Key(e.keyCode) == Key.s ||
                    Key(e.keyCode) == Key.I
                ) {
                    if (event.type == KeyEventType.KeyDown) {
                        if (e.repeatCount > 0) return true
                        // Example: with pending set at lastTime 0, a fresh press at 2000 ms is
                        // consumed and pending stays set. A press at 6000 ms clears pending and
                        // passes through.
                        if (MediaTypeParser.pending &&
                            System.currentTimeMillis() - MediaTypeParser.lastTime <= 5000L
                        ) return true
                        MediaTypeParser.pending = false
                    }
                    if (event.type == KeyEventType.KeyUp) {
                        // A release within the window also stamps lastTime and clears pending. A
                        // later release only clears pending and passes through.
                        if (MediaTypeParser.pending) {
                            if (System.currentTimeMillis() - MediaTypeParser.lastTime <= 5000L) {
                                MediaTypeParser.pending = false
                                MediaTypeParser.lastTime = System.currentTimeMillis()
                                return true
                            }
                            MediaTypeParser.pending = false
                        }
                    }
                }
                // Keys other than g, s and I, and every event not caught above, return false.
                return false
            }
        }
    }
}
