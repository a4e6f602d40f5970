/*
 * Scrolls the download list to the row of the selected download id, but does nothing once a movie
 * or series is resolved or nothing is selected.
 */
package app.download2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.download.VodDownloadItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

class DownloadResolver(
    private val groupedEpisodes: Map<String?, List<VodDownloadItem>>,
    private val allActiveItems: List<VodDownloadItem>,
    private val resolvedMovie: MutableState<VodMovie?>,
    private val resolvedSeries: MutableState<SeriesItem?>,
    private val selectedDownloadGroupId: MutableState<String?>,
    private val composeJobHandle: LazyListState,
) {
    suspend fun resolve() {
        if (resolvedMovie.value != null || resolvedSeries.value != null) return
        val selId = selectedDownloadGroupId.value ?: return

        val episodeGroups = groupedEpisodes.entries.toList()
        var grpIdx = -1

        // Series groups come first, single downloads are listed after them
        if (selId.startsWith("dl_ser_")) {
            // This branch is tested before the dl_ branch because dl_ser_ ids also start with dl_.
            // A series id matches dl_ser_ plus the group key.
            grpIdx = episodeGroups.indexOfFirst { "dl_ser_${it.key}" == selId }
        } else if (selId.startsWith("dl_")) {
            val episodeIdx = allActiveItems.indexOfFirst { "dl_${it.id}" == selId }
            // With 3 series groups, a single download at index 2 of allActiveItems maps to row 5.
            if (episodeIdx >= 0) grpIdx = episodeGroups.size + episodeIdx
        }

        if (grpIdx >= 0) {
            // Any scroll failure is swallowed by runCatching.
            runCatching { composeJobHandle.scrollToItem(grpIdx, 0) }
        }
    }
}
