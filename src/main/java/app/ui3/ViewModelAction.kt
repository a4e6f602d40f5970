/*
 * Runs one action against a PlaylistRepository each time the no-argument callback is invoked, with
 * caseIndex choosing the action. Case 2 passes a pending VodMovie or SeriesItem on to currentMovie
 * or currentSeries. Case 3 activates the playlist or media server assigned to the active profile
 * and hands a config task to D_2.A along with the repository's scope. The remaining cases each
 * change a single repository value, and any index above 4 repeats case 4. All state is read when
 * the callback runs.
 */
package app.ui3

import app.playlist.ApplyConfigTask
import app.playlist.PlaylistRepository
import app.playlist.RefreshConfigTask
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.PlaylistSourceType
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import o4.D_2
import r4.E_2
import r4.U_2

class ViewModelAction(val viewModel: PlaylistRepository, val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                viewModel.setExternalPlayerId(null)
            }
            1 -> {
                viewModel.setShowDownloadsInMylist(true)
            }
            2 -> {
                val repository = viewModel
                val cacheState = repository.cacheState2
                cacheState.h(null, false)
                val movieState = repository.deviceIdState
                // The movie and series are read before the g(null) calls below, so the branches
                // act on the values held on entry.
                val movie = movieState.value as VodMovie?
                val seriesState = repository.categoriesState
                val series = seriesState.value as SeriesItem?
                movieState.g(null)
                seriesState.g(null)
                // A movie takes precedence, and the series is used only when no movie was held.
                // The parental and download reset runs only when neither was held and
                // categoryTrimmer holds false.
                if (movie != null) {
                    val currentMovie = repository.currentMovie
                    currentMovie.h(null, movie)
                } else {
                    if (series != null) {
                        val currentSeries = repository.currentSeries
                        currentSeries.h(null, series)
                    } else {
                        val value = repository.categoryTrimmer.value
                        // categoryTrimmer.value is cast to non-null Boolean, so a null value
                        // throws.
                        if (!(value as Boolean)) {
                            repository.parentalLockState.h(null, "")
                            repository.downloadState.g(null)
                        }
                    }
                }
            }
            3 -> {
                val repository = viewModel
                // Without an active profile, this whole case does nothing.
                val profile = repository.activeProfile.value as UserProfile?
                if (profile != null) {
                    val sourceLabel = repository.sourceLabel
                    val playlistsFlow = sourceLabel?.sourceLabel as E_2?
                    var configs: List<PlaylistConfig>? = if (playlistsFlow != null) {
                        (playlistsFlow.a as U_2).value as List<PlaylistConfig>?
                    } else {
                        null
                    }
                    // A missing source label, flow or list becomes an empty list, so the searches
                    // below find nothing and nothing is activated.
                    if (configs == null) {
                        configs = emptyList()
                    }
                    val adultFilterState = repository.adultFilterState
                    val adultFilter = adultFilterState.value as Boolean
                    val scope = repository.scope
                    // adultFilterState chooses the search. When it is true, the code looks for an
                    // IPTV playlist; when it is false, it looks for a media server. Both searches
                    // use the id assigned to the profile.
                    if (adultFilter) {
                        var assignedPlaylistId = profile.assignedPlaylistId
                        if (assignedPlaylistId != null) {
                            // A blank id or "NONE" means no playlist is assigned
                            if (assignedPlaylistId.isBlank() || assignedPlaylistId == "NONE") {
                                assignedPlaylistId = null
                            }
                            if (assignedPlaylistId != null) {
                                var assignedPlaylist: PlaylistConfig? = null
                                val iterator = configs.iterator()
                                // The first config whose id matches and whose source type passes
                                // the check wins. For an assigned id "abc", a config "abc" of the
                                // other source type is skipped.
                                while (iterator.hasNext()) {
                                    val next = iterator.next()
                                    if (next.id == assignedPlaylistId && PlaylistSourceType.isIptvSource(next.sourceType)) {
                                        assignedPlaylist = next
                                        break
                                    }
                                }
                                if (assignedPlaylist != null) {
                                    // Only the IPTV path passes false to adultFilterState.h and
                                    // Headers.HOME to epgCache.g before activating; the
                                    // media-server path changes neither value.
                                    adultFilterState.h(null, false)
                                    val epgCache = repository.epgCache
                                    epgCache.g(Headers.HOME)
                                    sourceLabel?.activatePlaylist(assignedPlaylist.id)
                                    // activatePlaylist is called before the ApplyConfigTask, built
                                    // from the matched config and the repository, is passed with
                                    // scope to D_2.A.
                                    D_2.A(scope, null, null, ApplyConfigTask(null, assignedPlaylist, repository), 3)
                                }
                            }
                        }
                    } else {
                        var assignedMediaServerId = profile.assignedMediaServerId
                        if (assignedMediaServerId != null) {
                            // A blank id or "NONE" means no media server is assigned
                            if (assignedMediaServerId.isBlank() || assignedMediaServerId == "NONE") {
                                assignedMediaServerId = null
                            }
                            if (assignedMediaServerId != null) {
                                var assignedMediaServer: PlaylistConfig? = null
                                val iterator = configs.iterator()
                                while (iterator.hasNext()) {
                                    val next = iterator.next()
                                    if (next.id == assignedMediaServerId && PlaylistSourceType.isMediaServerSource(next.sourceType)) {
                                        assignedMediaServer = next
                                        break
                                    }
                                }
                                if (assignedMediaServer != null) {
                                    // Same order as the IPTV path, but with RefreshConfigTask in
                                    // place of ApplyConfigTask.
                                    sourceLabel?.activatePlaylist(assignedMediaServer.id)
                                    D_2.A(scope, null, null, RefreshConfigTask(null, assignedMediaServer, repository), 3)
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                val cacheState = viewModel.cacheState2
                // Passes true where case 2 passes false to the same cacheState2.h.
                cacheState.h(null, true)
            }
            else -> {
                val cacheState = viewModel.cacheState2
                cacheState.h(null, true)
            }
        }
    }
}
