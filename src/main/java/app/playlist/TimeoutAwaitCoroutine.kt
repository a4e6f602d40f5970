/*
 * Suspends the caller until the given job completes, without rethrowing the job's failure.
 */
package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class TimeoutAwaitCoroutine(private val job: Job) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        job.join()
    }
}
