/*
 * When enabled, keeps the selected item inside items: an empty list clears the selection, a
 * selection missing from the list becomes the first item, and a null selection stays null.
 */
package app.player

import com.zenvato.streamtv.data.model.MediaItem

internal class SelectedItemSync(
    private val enabled: Boolean,
    private val items: List<MediaItem>,
    private val selectedItemFlow: androidx.compose.runtime.MutableState<MediaItem?>,
) {
    suspend fun sync() {
        if (!enabled) return
        if (items.isEmpty()) {
            selectedItemFlow.value = null
            return
        }
        if (selectedItemFlow.value != null && items.none { it.id == selectedItemFlow.value?.id }) {
            selectedItemFlow.value = items.firstOrNull()
        }
    }
}
