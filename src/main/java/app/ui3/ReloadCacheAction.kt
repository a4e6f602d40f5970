/*
 * Calls refreshAll(false) on the repository and, only if that call returns normally, sets
 * cacheState to a fixed French status message.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

internal class ReloadCacheAction(
    private val viewModel: PlaylistRepository,
    private val cacheState: MutableState<String>
) {
    suspend fun execute() {
        PlaylistRepository.violentOrHorrorKeywords
        viewModel.refreshAll(false)
        cacheState.value = "Cache EPG et affiches purgé et rechargé !"
    }
}
