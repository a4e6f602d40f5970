/*
 * Decides for each Compose key event whether Back or Escape is consumed and whether the screen's
 * action runs. It keeps no state of its own: timing comes from the system clock and the
 * repository's last player-exit time, read fresh on every event.
 */
package app.series

import android.view.KeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import app.playlist.PlaylistRepository

// Consumes the two handled keys; for event type 2 it runs [onMatch] once more than 550 ms
// have passed since [PlaylistRepository.lastPlayerExitTimestampMs].
class KeyPressHandler(
    val viewModel: PlaylistRepository,
    val onMatch: () -> Unit,
    val variant: Int
) : Function1<androidx.compose.ui.input.key.KeyEvent, Boolean> {
    /**
     * Both variants behave identically. Keys other than the two checked return false so other
     * handlers see them. Matching keys are consumed even when [onMatch] is skipped.
     */
    override fun invoke(event1: androidx.compose.ui.input.key.KeyEvent): Boolean {
        when (variant) {
            0 -> {
                val event: KeyEvent = event1.nativeKeyEvent
                return if (event1.key != Key.Back &&
                    event1.key != Key.Escape
                ) {
                    false
                } else {
                    // The gap must be strictly over 550 ms. With an exit time of 1000 and now 1550 the gap
                    // is 550, so nothing runs.
                    if (event1.type == KeyEventType.KeyDown && System.currentTimeMillis() - viewModel.lastPlayerExitTimestampMs > 550L) {
                        onMatch()
                    }
                    // KeyUp and any other event type of these keys return true as well, so only
                    // key-down can run onMatch, yet no phase of the key reaches later handlers.
                    true
                }
            }
            else -> {
                val event: KeyEvent = event1.nativeKeyEvent
                return if (event1.key != Key.Back &&
                    event1.key != Key.Escape
                ) {
                    false
                } else {
                    // A lastPlayerExitTimestampMs of 0 makes the gap the whole current epoch time,
                    // so onMatch runs on every key-down.
                    if (event1.type == KeyEventType.KeyDown && System.currentTimeMillis() - viewModel.lastPlayerExitTimestampMs > 550L) {
                        onMatch()
                    }
                    true
                }
            }
        }
    }
}
