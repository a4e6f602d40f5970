/*
 * Turns one generic (Any?) callback into a specific repository update, chosen by an action code
 * fixed at construction. Each branch casts the argument to the type it expects, so a value of the
 * wrong type throws ClassCastException. Codes 0 and 1 update or delete a stored playlist config,
 * keep the playlist list and metadata states in step, save the list, and may launch a coroutine on
 * the repository's scope. Codes 2 to 4 store a player engine choice per profile, and the rest
 * choose which movie, series, section or category is current.
 */
package app.ui3

import app.playlist.DecoderType
import app.playlist.PlaylistRepository
import app.playlist.ResetPlaylistCoroutine
import app.playlist.SavePlaylistConfig
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.launch

/**
 * Any action code without its own branch falls to the else branch, which treats the argument as a
 * VodMovie.
 */
class PlayerActionHandler(
    val viewModel: PlaylistRepository,
    val action: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (this.action) {
            0-> {
                val config = p as PlaylistConfig

                val store = this.viewModel.playlistStore
                // Without a playlist store the update is dropped silently: no state change and no
                // save.
                if (store != null) {
                    val _playlists = store.playlistState
                    // Edits a copy, so the list held by the state is never changed in place and
                    // the new list is published whole by the assignment below.
                    val currentList = _playlists.value.toMutableList()

                    val index = currentList.indexOfFirst { it.id == config.id }
                    // An id not found in the list changes nothing and saves nothing.
                    if (index != -1) {
                        val isActive = currentList.get(index).isActive
                        // Keeps the stored isActive flag and ignores the incoming one: stored true
                        // and incoming false are saved as true.
                        val reg = config.copy(isActive = isActive)
                        currentList.set(index, reg)
                        _playlists.value = currentList
                        // An inactive config replaces the metadata only when the metadata already
                        // has this id; an active one always replaces it.
                        if (!isActive) {
                            if (store._metadata.value?.id == config.id) {
                                store._metadata.value = reg
                            }
                        } else {
                            store._metadata.value = reg
                        }
                        store.savePlaylists(currentList)
                        // The save coroutine runs only when the edited config is the active
                        // playlist.
                        if (store.activePlaylist.value?.id == config.id) {
                            this.viewModel.scope.launch(block = SavePlaylistConfig(config, this.viewModel))
                        }
                    }

                }
            }
            1-> {
                val config = p as PlaylistConfig
                val id = config.id
                val activeConfig = this.viewModel.playlistStore
                if (activeConfig != null) {
                    val _playlists = activeConfig.playlistState
                    val list = _playlists.value.toMutableList()
                    // The entry is captured before removal so its isActive flag can still be read.
                    val deleted = list.firstOrNull { it.id == id }
                    if (deleted != null) {
                        // Removes every entry with this id, duplicates included.
                        list.removeAll { it.id == id }
                        val current_ = activeConfig._metadata
                        // Empty list gives null metadata; an inactive entry that was not the
                        // current one leaves the metadata as it was; otherwise the first remaining
                        // entry becomes active and current, e.g. deleting active A from [A, B, C]
                        // gives [B active, C] with metadata B.
                        val ab = if (list.isNotEmpty()) {
                            if (!deleted.isActive && current_.value?.id != id) {
                                current_.value
                            } else {
                                val updatedFirst = list.first().copy(isActive = true)
                                list[0] = updatedFirst
                                updatedFirst
                            }
                        } else {
                            null
                        }

                        // The list state, then the metadata, are updated before the list is saved.
                        _playlists.value = list
                        current_.value = ab
                        activeConfig.savePlaylists(list)

                        // Read after the updates above; when no playlist is active, credentials,
                        // list states and caches are all emptied instead of reloaded.
                        val ac = activeConfig.activePlaylist.value
                        if (ac != null) {
                            this.viewModel.scope.launch(block = ResetPlaylistCoroutine(ac, this.viewModel))
                        } else {
                            this.viewModel.serverUrl = ""
                            this.viewModel.username = ""
                            this.viewModel.password = ""
                            this.viewModel.preferredListQuality.value = emptyList()
                            this.viewModel.manualFavorites.value = emptyList()
                            this.viewModel.activePlaybackInfo.value = emptyList()
                            this.viewModel.preloadWorker.value = emptyList()
                            this.viewModel.catchupSetupState.value = emptyList()
                            this.viewModel.upcomingDownloadsState.value = emptyList()
                            this.viewModel.downloadManager.value = emptyList()
                            this.viewModel.downloadManagerInterface.value = emptyList()
                            this.viewModel.categories.value = emptyList()
                            this.viewModel.cacheCleanupJob.value = emptyList()
                            this.viewModel.episodeProgressStore.value = emptyMap()
                            this.viewModel.categoryCache.clear()
                            this.viewModel.streamCache.clear()
                            this.viewModel.detailsCache.clear()
                            this.viewModel.cachedPlaylists = null
                        }
                    }
                }

            }
            2-> {
                val decoderType = p as DecoderType
                // The live choice goes into two states, and the preference key includes the
                // profile id so each profile keeps its own engine; with prefs null only the
                // in-memory states change.
                this.viewModel.backPressedCallback2.value = decoderType
                this.viewModel.pinUnlockedState.value = decoderType
                val userId = this.viewModel.getProfileId()
                this.viewModel.prefs?.edit()?.putString("live_player_engine_${userId}", decoderType.name)?.apply()
            }
            3-> {
                val decoderType2 = p as DecoderType
                // Replay choice, saved under a profile-scoped key in the same way as the live one.
                this.viewModel.weeklyRefreshJob.value = decoderType2
                val userId2 = this.viewModel.getProfileId()
                this.viewModel.prefs?.edit()?.putString("replay_player_engine_${userId2}", decoderType2.name)?.apply()
            }
            4-> {
                val decoderType3 = p as DecoderType
                // VOD choice, saved under a profile-scoped key in the same way as the live one.
                this.viewModel.backPressedCallback3.value = decoderType3
                val userId3 = this.viewModel.getProfileId()
                this.viewModel.prefs?.edit()?.putString("vod_player_engine_${userId3}", decoderType3.name)?.apply()
            }
            5-> {
                // The cast allows null, so a null cookie clears the cached value.
                val cookie = p as String?
                this.viewModel.cookieCache.value = cookie
            }
            6-> {
                val series = p as SeriesItem
                // The movie is cleared before the series is set, so the two are never both
                // non-null.
                this.viewModel.currentMovie.value = null
                this.viewModel.currentSeries.value = series
            }
            7-> {
                val movie = p as VodMovie
                this.viewModel.currentSeries.value = null
                this.viewModel.currentMovie.value = movie
            }
            8-> {
                val series2 = p as SeriesItem
                this.viewModel.currentMovie.value = null
                this.viewModel.currentSeries.value = series2
            }
            9 -> {
                // Choosing a section clears both the current movie and the current series.
                val section = p as HomeSection
                this.viewModel.currentMovie.value = null
                this.viewModel.currentSeries.value = null
                this.viewModel.epgCache.value = section
            }
            10-> {
                val category = p as String
                this.viewModel.parentalLockState.value = category
            }
           11 -> {
                val movie2 = p as VodMovie
                // Besides making the item current, this sets the first flag to true and the second
                // to false and records the item's id.
                this.viewModel.categoryTrimmer.value = true
                this.viewModel.downloadState.value = movie2.id
                this.viewModel.cacheState2.value = false
                this.viewModel.currentSeries.value = null
                this.viewModel.currentMovie.value = movie2
            }
            12-> {
                val series3 = p as SeriesItem
                // Same steps as the movie case above, using the series id.
                this.viewModel.categoryTrimmer.value = true
                this.viewModel.downloadState.value = series3.id
                this.viewModel.cacheState2.value = false
                this.viewModel.currentMovie.value = null
                this.viewModel.currentSeries.value = series3
            }
            13-> {
                val section3 = p as HomeSection
                this.viewModel.currentMovie.value = null
                this.viewModel.currentSeries.value = null
                this.viewModel.epgCache.value = section3
            }
            14 -> {
                val section2 = p as HomeSection
                this.viewModel.currentMovie.value = null
                this.viewModel.currentSeries.value = null
                this.viewModel.epgCache.value = section2
            }
            else -> {
                // The movie is made current and the series cleared, the reverse of the series
                // branches.
                val movie3 = p as VodMovie
                this.viewModel.currentSeries.value = null
                this.viewModel.currentMovie.value = movie3
            }
        }
    }
}
