/*
 * Moves the selection to a media item once for each distinct pair of channel id and selected id.
 * The pair is stored as a key such as "ch1:null" when nothing is selected, so repeated calls with
 * the same pair return early. The target is the item matching the selected id, or else the first
 * item. Its position is passed to i after an 80 ms wait.
 */
package app.player

import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.delay

internal class ChannelSwitcher(
    private val repository: B.C_2,
    private val itemsFlow: androidx.compose.runtime.MutableState<List<MediaItem>>,
    private val lastKeyFlow: androidx.compose.runtime.MutableState<String>,
    private val channelIdFlow: androidx.compose.runtime.MutableState<String>,
    private val selectedIdFlow: androidx.compose.runtime.MutableState<String?>,
    private val selectedItemFlow: androidx.compose.runtime.MutableState<MediaItem?>,
) {
    private var index = 0

    suspend fun switch() {
        if (itemsFlow.value.isEmpty()) return
        val key = "${channelIdFlow.value}:${selectedIdFlow.value}"
        if (lastKeyFlow.value == key) return
        lastKeyFlow.value = key
        val selected = selectedIdFlow.value?.let { id -> itemsFlow.value.firstOrNull { it.id == id } }
        val target = selected ?: itemsFlow.value.first()
        selectedItemFlow.value = target
        val targetIndex = itemsFlow.value.indexOfFirst { it.id == target.id }
        // A target not found in the list falls back to index 0.
        index = if (targetIndex >= 0) targetIndex else 0
        delay(80)
        try {
            B.C_2.i(repository, index)
        } catch (e: Exception) {
        }
    }
}
