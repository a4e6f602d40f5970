/*
 * Reloads the currently playing series episode from freshly fetched series details and resumes it
 * at the saved position. run first finds the active episode by matching episode ids against the
 * current stream URL. It then looks up the same season and episode number in the fetched details.
 * If a URL can be built, it updates the title, stream URL, active series and playback queue,
 * closes idle pooled HTTP connections and resets the player. Any exception is logged and
 * swallowed.
 */
package app.player2

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.dns.DnsManager
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem

/** Tâche de bascule qualité : recharge l'épisode courant depuis les détails de la série, à la même position */
class EpisodeQualitySwitchTask(
    private val repository: PlaylistRepository?,
    private val series: SeriesItem,
    private val player: ExoPlayer,
    private val position: Long,
    private val streamUrl: MutableState<String>,
    private val title: MutableState<String>,
    private val qualityLabel: MutableState<String>
) {
    suspend fun run() {
        try {
            val detailsResponse = repository?.getSeriesDetails(series.id)
            val episodes = repository?.currentSeriesEpisodes?.value ?: emptyList()
            // An episode matches if the URL contains "/id." or "/id/" or ends with "/id". For
            // example, ".../1234.mkv" matches id 1234 but not id 123. If nothing matches, the
            // first episode is used, and the result is null on an empty list.
            val activeEpisode = episodes.firstOrNull { ep ->
                streamUrl.value.contains("/${ep.id}.") || streamUrl.value.contains("/${ep.id}/") || streamUrl.value.endsWith("/${ep.id}") 
            } ?: episodes.firstOrNull()
            
            // Episodes from all seasons are flattened. If no season/episode pair matches, the
            // first episode of the flattened list is used.
            val targetEpisode = detailsResponse?.episodes?.values?.flatten()?.find { 
                it.season == activeEpisode?.season && it.episodeNum == activeEpisode?.episodeNum
            } ?: detailsResponse?.episodes?.values?.flatten()?.firstOrNull()
            
            if (targetEpisode != null) {
                // A null repository yields an empty URL, so nothing is changed.
                val url = repository?.buildEpisodeUrl(targetEpisode.id, targetEpisode.containerExtension) ?: ""
                if (url.isNotBlank()) {
                    // Season 3, episode 7 gives "S03E07". Numbers of two or more digits are kept
                    // as they are.
                    title.value = "${series.name} - S${targetEpisode.season.toString().padStart(2, '0')}E${targetEpisode.episodeNum.toString().padStart(2, '0')}"
                    streamUrl.value = url
                    
                    repository?.activeSeriesDetail?.value = series
                    detailsResponse?.episodes?.values?.flatten()?.let { list ->
                        repository?.setSeriesPlaybackQueue(list, targetEpisode.id)
                    }
                    
                    qualityLabel.value = "⚡ Qualité : ${series.name}"
                    // ferme les connexions HTTP inactives avant de recharger le flux
                    DnsManager.getHttpClient().connectionPool.evictAll()
                    
                    // The old item is stopped and cleared before the new one is set. setMediaItem
                    // then starts at position, in milliseconds, and playWhenReady resumes playback
                    // once prepared.
                    player.stop()
                    player.clearMediaItems()
                    val newMediaItem = MediaItem.fromUri(url)
                    player.setMediaItem(newMediaItem, position)
                    player.prepare()
                    player.playWhenReady = true
                }
            }
        } catch (e: Exception) {
            Log.e("PlayerScreen", "Erreur bascule qualité série: ${e.message}")
        }
    }
}
