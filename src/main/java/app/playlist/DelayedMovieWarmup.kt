/*
 * Waits 80 ms, clears the repository's switching profile target, then invokes the callback on the
 * main dispatcher.
 */
package app.playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedMovieWarmup(
    private val repository: PlaylistRepository,
    private val callback: () -> Unit,
) {
    suspend fun run() {
        delay(80L)
        repository.switchingProfileTarget.value = null
        withContext(Dispatchers.Main) { callback() }
    }
}
