/*
 * Suspending task that waits 60 ms and then picks one path from the filter value: if the value is
 * "CINEMA" it moves focus to the player, and for any other value, including null, it runs the
 * action.
 */
package app.vod.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Delay, then refocus (or run a callback). */
class DelayedCinemaFocusAction(
    private val action: () -> Unit,
    private val filterState: MutableState<String?>,
    private val player: FocusRequester?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(60)
        if (filterState.value == "CINEMA") {
            player?.let {
                // Focus failures are swallowed, and a null player means the CINEMA case does
                // nothing.
                try { it.requestFocus() } catch (e: Throwable) {}
            }
        } else {
            action()
        }
    }
}
