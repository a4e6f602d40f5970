/*
 * Suspending task that focuses the player after 60 ms. About three seconds later it clears the
 * shared state, but only if the state still holds the expected value.
 */
package app.vod.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedStateReset(
    private val player: FocusRequester,
    private val expectedValue: String,
    private val state: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(60)
        try { player.requestFocus() } catch (e: Exception) {}
        delay(3000)
        // The equality check keeps a value written during the wait from being wiped.
        if (state.value == expectedValue) state.value = null
    }
}
