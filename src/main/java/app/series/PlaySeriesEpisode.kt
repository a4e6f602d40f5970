/*
 * Starts a series episode: it loads the series details, picks the episode, and either plays it at
 * once or hands it back for a resume prompt. Episodes of all seasons are flattened into one queue.
 * When details are missing the list is empty, and nothing happens. Before anything plays, the
 * series becomes the active detail, the queue is positioned on the episode, and a resume entry is
 * recorded.
 */
package app.series

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import java.util.regex.Pattern

suspend fun PlaySeriesEpisode(
    viewModel: PlaylistRepository,
    series: SeriesItem,
    episode: SeriesEpisode?,
    onPlay: (String, String) -> Unit,
    resultState: MutableState<Triple<SeriesEpisode, String, Pair<Long, Long>>?>
) {
    val detail = viewModel.getSeriesDetails(series.id)
    val episodes = detail?.episodes?.values?.flatten() ?: emptyList()
    // The episode is matched by season and number rather than by id. With no request or no match,
    // the first episode of the flattened list is used.
    val selected = episode?.let { chosen -> episodes.firstOrNull { it.season == chosen.season && it.episodeNum == chosen.episodeNum } }
        ?: episodes.firstOrNull()

    selected?.let { ep ->
        val streamUrl = viewModel.buildEpisodeUrl(ep.id, ep.containerExtension)
        // Strip quality tags, bracketed parts and pipes from the series name
        var baseTitle = Pattern.compile("(?i)\\b(4k|uhd|fhd|hd|sd|hevc|50fps|h\\.265|1080p?|720p?)\\b").matcher(series.name).replaceAll("")
        // Example: "Show FHD [VF] | Extra" first loses FHD, then the brackets and the pipe become
        // spaces, and the next step collapses the spaces to "Show Extra".
        baseTitle = Pattern.compile("\\[.*?\\]|\\(.*?\\)|\\|").matcher(baseTitle).replaceAll(" ")
        baseTitle = Pattern.compile("\\s+").matcher(baseTitle).replaceAll(" ").trim()
        // Season 1, episode 5 appends " - S01E05".
        baseTitle += " - S${ep.season.toString().padStart(2, '0')}E${ep.episodeNum.toString().padStart(2, '0')}"
        val progress = viewModel.getPlaybackPosition(streamUrl)
        // Offer to resume only past 15 s and with more than 30 s left
        val shouldResume = progress != null && progress.first > 15_000L && (progress.second - progress.first) > 30_000L

        viewModel.activeSeriesDetail.value = series
        viewModel.setSeriesPlaybackQueue(episodes, ep.id)
        viewModel.recordResumeItem(series.name, "S${ep.season}, E${ep.episodeNum} • Épisode", series.coverUrl, streamUrl, series = series)
        // Example: a saved pair (600 000, 620 000) leaves only 20 s, so onPlay starts playback
        // directly instead of resultState being set.
        if (shouldResume && progress != null) {
            resultState.value = Triple(ep, baseTitle, progress)
        } else {
            onPlay(baseTitle, streamUrl)
        }
    }
}
