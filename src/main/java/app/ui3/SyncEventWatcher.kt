/*
 * After a sync ends, waits and then passes null to the repository's lastPageCache.update. The wait
 * is 3500 ms after a Success and 4500 ms after a SyncErrorState, and any other state does nothing.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class SyncEventWatcher(
    val repository: PlaylistRepository,
    val syncState: MutableState<SyncEvent>
) {
    suspend fun watch() {
        val state = syncState.value
        if (state is SyncEvent.Success) {
            val hasError = false
            val delayMs = if (hasError) 6000L else 3500L
            delay(delayMs)
            repository.lastPageCache.update(null)
        } else if (state is SyncErrorState) {
            delay(4500L)
            repository.lastPageCache.update(null)
        }
    }
}
