/*
 * Chooses and loads a playlist for a newly active user profile. When the assigned playlist id is
 * "NONE" and a media server id is set, the matching config is refreshed. Otherwise the code acts
 * only on a playlist change or an active adult filter. It clears the filter and resolves a config:
 * by id first, then from icons, then from the first non-media-server entry. It then activates and
 * loads that config.
 */
package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.PlaylistSourceType
import com.zenvato.streamtv.data.model.UserProfile

suspend fun assignPlaylistContinuation(
    profile: UserProfile,
    manager: PlaylistRepository,
    previousProfile: UserProfile?
) {
    val repository = manager
    var config: PlaylistConfig? = null
    // Without an assigned playlist the profile may point at a media server instead
    if (profile.assignedPlaylistId == "NONE" && profile.assignedMediaServerId != null && 
        !profile.assignedMediaServerId!!.isBlank()
    ) {
        val playlists = repository.playlistStore
        // The store's sourceLabel value is cast to a nullable config list. A missing store, flow
        // or value leaves the lookup null, so nothing is refreshed.
        val list = playlists?.sourceLabel?.value as List<PlaylistConfig>?
        val mediaServerConfig = list?.firstOrNull { it.id == profile.assignedMediaServerId }
        if (mediaServerConfig != null) {
            repository.refreshPlaylist(mediaServerConfig, null)
        }
    } else {
        val previous = previousProfile
        // A previous "a" and a current "a" with the filter off does nothing. A null previous
        // profile counts as a change unless the new id is null too.
        if (previous?.assignedPlaylistId != profile.assignedPlaylistId || repository.adultFilterState.value == true) {
            repository.adultFilterState.value = false
            val assignedPlaylistId = profile.assignedPlaylistId
            val store = repository.playlistStore
            if (assignedPlaylistId != null && !assignedPlaylistId.isBlank() && 
                profile.assignedPlaylistId != "NONE"
            ) {
                if (store != null) {
                    val list = store.sourceLabel?.value as List<PlaylistConfig>?
                    config = list?.firstOrNull { it.id == profile.assignedPlaylistId }
                }
            } else {
                // Fall back to the current selection, then to the first non-media-server playlist
                val iconsFlow = store?.icons
                val value = iconsFlow?.value as PlaylistConfig?
                if (value != null) {
                    config = value
                } else if (store != null) {
                    val list = store.sourceLabel?.value as List<PlaylistConfig>?
                    config = list?.firstOrNull { !PlaylistSourceType.isMediaServerSource(it.sourceType) }
                }
            }
            // With no config resolved, nothing is activated or loaded. Otherwise the config is
            // activated in the store before its catalog loads, with the flag true.
            if (config != null) {
                store?.activatePlaylist(config.id)
                PlaylistRepository.loadCatalog(repository, config, true)
            }
        }
    }
}
