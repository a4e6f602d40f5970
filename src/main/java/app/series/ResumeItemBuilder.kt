/*
 * Builds a ResumeItem for the UI from a stored resume entry and publishes it through resultState.
 * Kind 0 treats the entry and list as series, and any other kind treats them as movies. That
 * choice sets both the isResume check and the virtual indices given to the action objects.
 */
package app.series

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistViewModel
import app.ui3.ResumeItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

private class ResumeItemBuilder(
    private val resumeItem: ResumeWatchItem,
    private val seriesList: List<Any>,
    private val viewModel: PlaylistViewModel,
    private val onPlay: (title: String, url: String) -> Unit,
    private val kind: Int,
    private val resultState: MutableState<ResumeItem?>
) {
    operator fun invoke() {
        val isResume = if (kind == 0) {
            // isResume is true only when the stored series or movie exists and its id appears in
            // seriesList.
            resumeItem.series != null && seriesList.any { (it as SeriesItem).id == resumeItem.series.id }
        } else {
            resumeItem.movie != null && seriesList.any { (it as VodMovie).id == resumeItem.movie.id }
        }
        // Indices come out as 0 and 1 for kind 0 and as 2 and 3 otherwise; for example, kind 1
        // gives playNext and openMovie index 3.
        val base = if (kind == 0) 0 else 2
        val playAll = ResumeWatchActions(resumeItem, viewModel, virtualIdx = base + 0, onPlay = onPlay)
        val playNext = ResumeWatchActions(resumeItem, viewModel, virtualIdx = base + 1, onPlay = onPlay)
        val openSeries = ResumeEntryActions(viewModel, resumeItem, virtualIdx = base + 0)
        val openMovie = ResumeEntryActions(viewModel, resumeItem, virtualIdx = base + 1)
        resultState.value = ResumeItem(
            id = resumeItem.id,
            title = resumeItem.title,
            subtitle = resumeItem.subtitle,
            imageUrl = resumeItem.imageUrl,
            streamUrl = resumeItem.streamUrl,
            isResume = isResume,
            onPlayAll = playAll,
            onPlayNext = playNext,
            onOpenSeries = openSeries,
            onOpenMovie = openMovie
        )
    }
}
