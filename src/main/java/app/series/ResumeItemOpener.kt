/*
 * Opens the detail view for a resume entry by writing to the repository's state. It records a
 * last-focused id, then sets the active series for kind 0 or the active movie for any other kind.
 * When the entry carries no stored object, it searches candidates; failing that, it passes the
 * title and a non-blank stream URL to onFallback.
 */
package app.series

import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

private class ResumeItemOpener(
    private val viewModel: PlaylistRepository,
    private val resumeItem: ResumeWatchItem,
    private val kind: Int,
    private val candidates: List<Any>,
    private val onFallback: (title: String, url: String) -> Unit
) {
    operator fun invoke() {
        if (kind == 0) {
            viewModel.lastFocusedSeriesId.value = "ser_resume_${resumeItem.id}"
            val target = resumeItem.series ?: run {
                // No stored series: match by stream URL path or title, else hand the URL over directly
                val matched = (candidates as List<SeriesItem>).firstOrNull { resumeItem.streamUrl.contains("/${it.id}/", false) || it.name == resumeItem.title }
                if (matched != null) viewModel.activeSeriesDetail.value = matched
                else if (!resumeItem.streamUrl.isBlank()) { onFallback(resumeItem.title, resumeItem.streamUrl); return }
                return
            }
            viewModel.activeSeriesDetail.value = target
        } else {
            viewModel.lastFocusedMovieId.value = "vod_resume_${resumeItem.id}"
            val target = resumeItem.movie ?: run {
                // No stored movie: match by stream URL path or title, else hand the URL over directly
                val matched = (candidates as List<VodMovie>).firstOrNull { resumeItem.streamUrl.contains("/${it.id}.", false) || it.name == resumeItem.title }
                if (matched != null) viewModel.activeMovieDetail.value = matched
                else if (!resumeItem.streamUrl.isBlank()) { onFallback(resumeItem.title, resumeItem.streamUrl); return }
                return
            }
            viewModel.activeMovieDetail.value = target
        }
    }
}
