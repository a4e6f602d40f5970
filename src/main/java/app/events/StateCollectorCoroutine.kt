package app.events

import androidx.compose.runtime.MutableState
import app.touch.D_2
import scrolling.W0_2

/**
 * Pointer input handler that resets the state to null on each detected gesture.
 */
suspend fun StateCollectorCoroutine(scope: D_2, state: MutableState<Any?>)
{
    // Case 2 ignores the gesture argument and always writes null.
    W0_2.d(scope, null, StateSetterCallback(state, 2), 7)
}
