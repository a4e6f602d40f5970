/*
 * Suspending task that sets the given state to null two seconds after it starts, whatever the
 * state holds.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedValueReset(
    private val state: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(2000)
        state.value = null
    }
}
