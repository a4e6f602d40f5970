/*
 * Loads PlaybackInfo for the item in itemState. It clears the old result, sets the loading flag,
 * waits 120 ms, runs loader and then publishes the result.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class PlaybackInfoLoader(
    val itemState: MutableState<LoadCategoriesContinuation?>,
    val resultState: MutableState<PlaybackInfo?>,
    val loadingState: MutableState<Boolean>,
    val loader: suspend (LoadCategoriesContinuation) -> PlaybackInfo
) {
    suspend fun load() {
        val item = itemState.value ?: return
        resultState.value = null
        val entry = MetadataLookup.lookup(item.title, null)
        val backdropUrl = entry?.backdropUrl
        // loadingState turns true only when the lookup finds no entry, or finds one whose
        // backdropUrl is null or blank, such as "  ".
        val needsLoading = backdropUrl == null || backdropUrl.isBlank()
        loadingState.value = needsLoading
        delay(120L)
        val result = runCatching {
            loader(item)
        }
        // A throwing loader leaves resultState null, and loadingState is cleared in both cases.
        val info: PlaybackInfo? = result.getOrNull()
        resultState.value = info
        loadingState.value = false
    }
}
