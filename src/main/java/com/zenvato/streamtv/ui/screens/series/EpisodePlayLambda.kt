/*
 * Handles a click on an episode by building its stream URL and display title, then either storing
 * a pending resume request or starting playback. When the episode has a saved position, the
 * episode, title and position go into the shared pending state for other code to act on, and
 * nothing is played here. Otherwise the series queue is set from this episode, a resume entry is
 * recorded, and the callback receives the title and URL.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.repository.PlaylistRepository

private class EpisodePlayLambda(
    private val repository: PlaylistRepository,
    private val episode: com.zenvato.streamtv.data.model.SeriesEpisode,
    private val cleanTitle: String,
    private val hasEpResume: Boolean,
    private val epSavedPos: Pair<Long, Long>?,
    private val currentEpisodes: List<com.zenvato.streamtv.data.model.SeriesEpisode>,
    private val series: com.zenvato.streamtv.data.model.SeriesItem,
    private val onPlayEpisode: (String, String) -> Unit,
    private val pendingEpisodeForResume: androidx.compose.runtime.MutableState<Triple<com.zenvato.streamtv.data.model.SeriesEpisode, String, Pair<Long, Long>?>?>
) : () -> Unit {
    override fun invoke() {
                        val url = repository.buildEpisodeUrl(episode.id, episode.containerExtension)
                        val epTitle = buildString {
                            append(cleanTitle)
                            append(" - S")
                            append(episode.season.toString().padStart(2, '0'))
                            append('E')
                            append(episode.episodeNum.toString().padStart(2, '0'))
                            // For example, season 1, episode 3 of "Show" gives "Show - S01E03". A
                            // title "Pilot" makes it "Show - S01E03 - Pilot". A blank title, or
                            // one that already contains "Show" in any case, is left out.
                            episode.title?.takeIf { it.isNotBlank() && !it.contains(cleanTitle, ignoreCase = true) }?.let {
                                append(" - ")
                                append(it)
                            }
                        }

                        // Both the flag and a saved position are required; a flag without a
                        // position falls through to normal playback.
                        if (hasEpResume && epSavedPos != null) {
                            pendingEpisodeForResume.value = Triple(episode, epTitle, epSavedPos)
                        } else {
                            // Configurer la file d'attente des épisodes
                            repository.setSeriesPlaybackQueue(currentEpisodes, episode.id)

                            // Enregistrer l'élément de reprise avant la lecture
                            repository.recordResumeItem(
                                streamUrl = url,
                                title = series.name,
                                subtitle = "S${episode.season}, E${episode.episodeNum} • Épisode",
                                imageUrl = episode.info?.movieImage ?: series.coverUrl,
                                series = series
                            )
                            // Called last, so the queue and resume entry are already stored when
                            // playback starts.
                            onPlayEpisode(epTitle, url)
                        }
    }
}
