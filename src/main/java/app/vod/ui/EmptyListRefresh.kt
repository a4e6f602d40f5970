/*
 * Suspending task that asks the repository to reload VOD categories only when the observed list is
 * empty; a non-empty list leaves everything unchanged.
 */
package app.vod.ui

import app.playlist.PlaylistRepository
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class EmptyListRefresh(
    private val repository: PlaylistRepository,
    private val state: MutableState<List<*>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (state.value.isEmpty()) {
            repository.loadVodCategories()
        }
    }
}
