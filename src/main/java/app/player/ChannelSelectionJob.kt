package app.player

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.delay

/**
 * Handles each change of channelIdState once: it scrolls both lists to the channel and its item,
 * then focuses a player.
 */
class ChannelSelectionJob(
    private val items: List<MediaItem>,
    private val categories: List<Category>,
    private val leftScroller: A.H_2,
    private val settings: PlaylistRepository,
    private val rightScroller: A.H_2,
    private val primaryPlayer: h0.o_2?,
    private val secondaryPlayer: h0.o_2,
    private val selectedChannelState: MutableState<String?>,
    private val channelIdState: MutableState<String?>,
    private val mediaIdState: MutableState<String?>,
    private val selectedItemState: MutableState<MediaItem?>,
) {
    suspend fun run() {
        if (items.isEmpty()) return

        val selChan = selectedChannelState.value
        val chanId = channelIdState.value
        // selectedChannelState holds the last channel handled, so repeat runs for the same channel
        // do nothing.
        if (selChan == chanId) return

        // This is recorded before the first suspension, so a second run started during the delays
        // stops at the check above.
        selectedChannelState.value = chanId

        // Resolve the selected item: prefer mediaId, else first channel that is no separator and has a stream URL, else first
        val targetMedia: MediaItem = mediaIdState.value?.let { mid ->
            items.firstOrNull { it.id == mid }
        } ?: items.firstOrNull {
            // Names starting with "#", "=" or "-" count as separators. Items with a blank stream
            // URL are skipped too.
            !it.name.startsWith("#") && !it.name.startsWith("=") && !it.name.startsWith("-") && !it.streamUrl.isBlank()
        } ?: items.first()

        // Update selectedItem if not set or not in items
        val current = selectedItemState.value
        if (current == null || !items.any { it.id == current.id }) {
            selectedItemState.value = targetMedia
        }

        // An index of 0 or -1 (not found) leaves the left list where it is.
        val catIdx = categories.indexOfFirst { it.id == chanId }
        val rawItemIdx = items.indexOfFirst { it.id == targetMedia.id }
        // A missing item (-1) falls back to the top of the list.
        val itemIdx = if (rawItemIdx < 0) 0 else rawItemIdx

        // Scroll left list to selected category
        delay(100)
        try {
            if (catIdx > 0) {
                leftScroller.j(catIdx, 0)
            }

            // Determine view mode and scroll appropriately
            val isCategorySelection = settings.markFlow.a.value
            val isGrid = settings.channelFavorites.a.value == "GRID"

            // For example, item 7 scrolls to index 3 when both flags are set, to 2 in grid mode
            // alone, and to 7 otherwise.
            val scrollIdx = when {
                isGrid && isCategorySelection -> itemIdx / 2
                isGrid -> itemIdx / 3
                else -> itemIdx
            }

            if (scrollIdx > 0) {
                rightScroller.j(scrollIdx, 0)
            } else {
                rightScroller.j(0, 0)
            }
        } catch (_: Exception) { /* Silencer les échecs UI (meilleur effort) */ }

        // Attempt to focus the selected channel in a loop with small delays after data preparation
        val delays = longArrayOf(80, 90, 90, 90)
        var i = 0
        // Makes up to four attempts, 80 ms and then 90 ms apart (350 ms in all). It stops at the
        // first call that does not throw.
        while (i < delays.size) {
            delay(delays[i])
            try {
                // Request focus on the primary target if present, else on the secondary one
                (primaryPlayer ?: secondaryPlayer).b()
                // If focus request seems to have triggered, break
                break
            } catch (_: Exception) {
                // ignore and retry
            }
            i++
        }
    }
}
