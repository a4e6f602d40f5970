package app.events

import androidx.compose.runtime.MutableState
import app.touch.D_2
import scrolling.W0_2

/**
 * Pointer input handler that clears the flag state on each detected gesture.
 */
suspend fun ValueCollectorCoroutine(scope: D_2, state: MutableState<Any?>)
{
    // Case 5 always passes false to setFlag, whatever the gesture argument is.
    W0_2.d(scope, null, StateSetterCallback(state, 5), 7)
}
