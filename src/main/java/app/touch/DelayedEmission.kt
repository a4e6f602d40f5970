package app.touch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits out the timeout in two delays, then fails the owner's pending continuation.
internal class DelayedEmission(private val position: Long, private val owner: VideoRepository) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The total wait is position ms. A position of 0 or 1 makes this first delay return at
        // once.
        delay(position - 1L)
        delay(1L)
        // The continuation is read only after the wait, so one cleared in the meantime is not
        // resumed.
        val continuation = owner.continuation
        if (continuation != null) {
            continuation.resumeWith(Result.failure(EventTimeoutException(position)))
        }
    }
}
