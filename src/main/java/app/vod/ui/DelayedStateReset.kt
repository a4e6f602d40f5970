package app.vod.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedStateReset(
    private val player: h0.o_2,
    private val expectedValue: String,
    private val state: Q.c0_2<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(60)
        try { player.b() } catch (e: Exception) {}
        delay(3000)
        // After about three seconds, clears state only if it still holds expectedValue, so a newer
        // value stays.
        if (state.value == expectedValue) state.value = null
    }
}
