/*
 * Loads a user's profile data, resets recent additions, then picks which playlist source to
 * activate and starts loading its content. A guest with an assigned media server goes straight to
 * a media server sync. Everyone else gets an assigned playlist id, with a fallback that is saved
 * to the profile, and the matching playlist is activated and its credentials copied into the
 * repository. The active source type then picks the route: media server sync, M3U fetch or URL
 * sync, or the credential-based path that fetches, loads without a server, or restores cached
 * state. Each route launches its loader on scope and hands it the callback, then returns.
 */
package app.playlist

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.PlaylistSourceType
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.launch

suspend fun PlaylistRepository.loadPlaylistSelection(user: UserProfile, callback: () -> Unit) {
        loadProfileSettings(user.id)
        loadProfileLists(user.id)
        refreshAll()
        // Both lists are emptied before the refresh, and near the end their emptiness decides
        // whether a suspended refresh is launched.
        filteredMovies.value = emptyList()
        recentAdditionsFlow.value = emptyList()
        refreshRecentAdditions()
        val playlists = playlistStore?.sourceLabel?.value ?: emptyList()
        val assignedPlaylistId = user.assignedPlaylistId
        // The "NONE" sentinel marks a guest: no fallback playlist is assigned, and only guests can
        // take the media server shortcut.
        val guest = assignedPlaylistId == "NONE"
        val assignedMediaServerId = user.assignedMediaServerId
            ?.takeIf { it.isNotBlank() && it != "NONE" }
        // The id must match a media server source, so an id that names an IPTV playlist resolves
        // to null.
        val assignedMediaServer = assignedMediaServerId?.let { id ->
            playlists.firstOrNull { item ->
                item.id == id && PlaylistSourceType.isMediaServerSource(item.sourceType)
            }
        }
        // The playlist is activated before the sync is launched, and returning here skips all IPTV
        // selection.
        if (guest && assignedMediaServer != null) {
            playlistStore?.activatePlaylist(assignedMediaServer.id)
            scope.launch {
                playlistContentSync.syncMediaServerPlaylist(assignedMediaServer, callback)
            }
            return
        }
        // The fallback order is: the active playlist if it is IPTV, then the first IPTV playlist,
        // then the first playlist of any type.
        val activeFromState = playlistStore?.icons?.value?.takeIf { active ->
            PlaylistSourceType.isIptvSource(active.sourceType)
        }
        val preferredXtream = activeFromState
            ?: playlists.firstOrNull { PlaylistSourceType.isIptvSource(it.sourceType) }
            ?: playlists.firstOrNull()
        // Only a non-guest with a null or blank assignment gets the fallback. Example:
        // assignedPlaylistId null and the active IPTV playlist "p2" give an effective id of "p2",
        // and the profile is updated to match.
        val effectiveAssignedPlaylistId = if (!guest && assignedPlaylistId.isNullOrBlank() && preferredXtream != null) {
            preferredXtream.id.also { fallbackId ->
                if (user.assignedPlaylistId != fallbackId) {
                    updateProfile(user.copy(assignedPlaylistId = fallbackId))
                }
            }
        } else {
            assignedPlaylistId
        }
        if (playlistStore != null) {
            // A null or "NONE" id is never activated, so activeResult stays null and the preferred
            // playlist is activated instead.
            val activeResult = if (effectiveAssignedPlaylistId != null && effectiveAssignedPlaylistId != "NONE") {
                playlistStore?.activatePlaylist(effectiveAssignedPlaylistId)
            } else {
                null
            }
            if (activeResult == null && preferredXtream != null) {
                playlistStore?.activatePlaylist(preferredXtream.id)
            }
            // These copied credentials feed the comparison with the last connected credentials
            // below.
            playlistStore?.icons?.value?.also { _active ->
                serverUrl = _active.serverUrl
                username = _active.username
                password = _active.password
            }
        }
        // The active playlist is read again because activation above may have changed it.
        val active = playlistStore?.icons?.value
        val activeMediaServer = active?.takeIf {
            PlaylistSourceType.isMediaServerSource(it.sourceType)
        }
        if (activeMediaServer != null) {
            scope.launch {
                playlistContentSync.syncMediaServerPlaylist(activeMediaServer, callback)
            }
            return
        }
        // A source counts as M3U through either the raw "M3U" type string or isM3u().
        val isM3uActive = active?.sourceType == "M3U" || active?.isM3u() == true
        if (active != null && isM3uActive) {
            // A non-blank m3uUrl wins over serverUrl, and the result is trimmed.
            val raw = (
                active.m3uUrl?.takeIf { it.isNotBlank() }
                ?: active.serverUrl
                ).trim()
            val parsed = PlaylistRepository.parseXtreamCredentials(raw)
            if (parsed != null) {
                val (host, user, pass) = parsed
                serverUrl = host
                username = user
                password = pass
                showAdultContent.value = false
                // If every credential matches the connected one and categories are loaded, nothing
                // returns here, and control falls through to the general path below.
                if (host != connectedServerUrl || user != connectedUsername || pass != accessToken || categories.value.isEmpty()) {
                    scope.launch {
                        fetchAndPublishFromUrl(host, user, pass, callback)
                    }
                    return
                }
            } else if (raw.isNotBlank()) {
                // if unparsable, fall back to the URL flow
                showAdultContent.value = false
                // An unparsable URL is compared only against connectedServerUrl.
                if (raw != connectedServerUrl || categories.value.isEmpty()) {
                    scope.launch {
                        syncFromUrl(
                            rawUrl = raw,
                            playlistCallback = callback,
                            playlistHint = active
                        )
                    }
                } else {
                    // Same source already loaded: reuse the cached content
                    scope.launch { publishCachedContent(callback) }
                }
                return
            }
        }
        // Reached for non-M3U sources, for M3U sources with unchanged parsed credentials, and for
        // M3U sources whose URL is blank.
        showAdultContent.value = false

        // Regroup cached playlist items into the active categories
        cachedPlaylists?.takeIf { it.isNotEmpty() }?.let { cached ->
            activeCategoryFlow.value = filterAndGroupItems(cached)
        }
        // Compare the selected credentials with the last connected ones
        val credsChanged = serverUrl != connectedServerUrl || username != connectedUsername || password != accessToken
        // A blank serverUrl always leads to loadWithoutServer, whether or not the credentials
        // changed.
        if (serverUrl.isNullOrBlank()) {
            // Nothing configured
            scope.launch { loadWithoutServer(callback) }
        } else if (credsChanged || categories.value.isEmpty()) {
            scope.launch { fetchAndPublishCategories(credsChanged, callback) }
        } else {
            // Credentials unchanged and categories loaded: keep them and restore the selections
            refreshAll()
            // Select the first category by default
            val pick: Category? = favoriteChannels.value.firstOrNull()
            // The first entry of favoriteChannels is selected and loaded only if its id is not
            // blank.
            pick?.id?.let { id ->
                if (id.isNotBlank()) {
                    selectedCategoryId.value = id
                    scope.launch { loadCategory(id) }
                }
            }
            // An empty category or the recent-additions sentinel is replaced by castState, or by
            // the sentinel when castState is blank.
            if (currentCategory.value.isEmpty() || currentCategory.value == "__RECENT_ADDITIONS__") {
                val raw = run {
                    val cs = castState.value
                    if (cs.isNullOrBlank()) "__RECENT_ADDITIONS__" else cs
                }
                currentCategory.value = raw
            }
            scope.launch { fetchMoviesSuspended() }
            // Load a minimal set of lists in background to populate menus
            if (movieCategories.value.isEmpty()) {
                scope.launch { loadMovieCategoriesSuspended() }
            }
            if (audioCache.value.isEmpty()) {
                audioCache.value = "__RECENT_ADDITIONS__"
            }
            scope.launch { fetchTvChannelsSuspended() }
            if (tvState.value.isEmpty()) {
                scope.launch { loadTvChannelsSuspended() }
            }
            // If either list is still empty after the earlier synchronous refresh, a suspended
            // refresh is launched instead.
            if (filteredMovies.value.isNullOrEmpty() || recentAdditionsFlow.value.isNullOrEmpty()) {
                scope.launch { refreshRecentAdditionsSuspended() }
            } else {
                refreshRecentAdditions()
            }
            // The callback is launched without waiting for the jobs launched above, so it may run
            // before they finish.
            scope.launch { callback() }
        }
    }
