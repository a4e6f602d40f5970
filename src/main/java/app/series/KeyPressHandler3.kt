package app.series

import android.view.KeyEvent
import app.playlist.PlaylistRepository

// Consumes the two handled keys; for event type 2 it runs [onMatch] once more than 550 ms
// have passed since [PlaylistRepository.dates].
class KeyPressHandler(
    val viewModel: PlaylistRepository,
    val onMatch: () -> Unit,
    val variant: Int
) : Function1<t0.b_2, Boolean> {
    /**
     * Both variants behave identically. Keys other than the two checked return false so other
     * handlers see them. Matching keys are consumed even when [onMatch] is skipped.
     */
    override fun invoke(event1: t0.b_2): Boolean {
        when (variant) {
            0 -> {
                val event: KeyEvent = event1.a
                return if (!t0.a_2.a(a.a_2.c(event.keyCode), t0.a_2.b) &&
                    !t0.a_2.a(a.a_2.c(event.keyCode), t0.a_2.v)
                ) {
                    false
                } else {
                    // The gap must be strictly over 550 ms. With dates 1000 and now 1550 the gap
                    // is 550, so nothing runs.
                    if (X4.i_2.B(t0.c_2.D(event), 2) && System.currentTimeMillis() - viewModel.dates > 550L) {
                        onMatch()
                    }
                    true
                }
            }
            else -> {
                val event: KeyEvent = event1.a
                return if (!t0.a_2.a(a.a_2.c(event.keyCode), t0.a_2.b) &&
                    !t0.a_2.a(a.a_2.c(event.keyCode), t0.a_2.v)
                ) {
                    false
                } else {
                    if (X4.i_2.B(t0.c_2.D(event), 2) && System.currentTimeMillis() - viewModel.dates > 550L) {
                        onMatch()
                    }
                    true
                }
            }
        }
    }
}
