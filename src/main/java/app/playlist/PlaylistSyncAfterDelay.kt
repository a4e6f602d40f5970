/*
 * Waits 80 ms, clears the repository's pending profile-switch target, then runs the callback on
 * the main dispatcher.
 */
package app.playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class PlaylistSyncAfterDelay(private val owner: PlaylistRepository, private val block: () -> Unit) {
    suspend operator fun invoke() {
        delay(80L)
        owner.switchingProfileTarget.value = null
        withContext(Dispatchers.Main) { block() }
    }
}
