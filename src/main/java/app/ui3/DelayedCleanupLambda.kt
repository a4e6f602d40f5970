package app.ui3

import kotlinx.coroutines.delay

/** Waits briefly, then requests focus and shows the keyboard; failures are ignored. */
suspend fun delayedCleanupLambda(onCancel: h0.o_2, cleanup: C0.d1_2?) {
    delay(120L)
    // Cancellation during the delay still propagates; only failures inside this block are dropped.
    runCatching {
        onCancel.b()
        if (cleanup != null) {
            (cleanup as C0.z0_2).b()
        }
    }
}
