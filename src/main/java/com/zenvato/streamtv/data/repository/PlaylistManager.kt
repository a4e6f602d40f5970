/*
 * Keeps a list of playlist configurations stored as one JSON string in shared preferences and
 * exposes it, with the selected entry, as two state flows. The constructor loads, merges and
 * filters the stored list. Each public mutator builds a new list from the current flow value,
 * updates both flows and then writes the list back. Entries are merged by a fingerprint: the M3U
 * URL, or the source type, server and username. Entries matching a fixed demo pattern are dropped
 * on load, add and restore.
 */
package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.PlaylistConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.UUID

/**
 * Loading runs synchronously in init, so both flows already hold the stored state when the
 * constructor returns.
 */
class PlaylistManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("streamtv_playlists_prefs", Context.MODE_PRIVATE)
    /**
     * Unknown keys in stored JSON are skipped rather than failing the decode. encodeDefaults
     * writes every field, including those still at their default values.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    private val _playlists = MutableStateFlow<List<PlaylistConfig>>(emptyList())
    val playlists: StateFlow<List<PlaylistConfig>> = _playlists.asStateFlow()

    private val _activePlaylist = MutableStateFlow<PlaylistConfig?>(null)
    val activePlaylist: StateFlow<PlaylistConfig?> = _activePlaylist.asStateFlow()

    init {
        loadPlaylists()
    }

    private fun deduplicate(list: List<PlaylistConfig>): List<PlaylistConfig> {
        val distinct = mutableListOf<PlaylistConfig>()
        for (config in list) {
            // The M3U URL is trimmed and lowercased. For other sources the username is only
            // trimmed, so "Bob" and "bob" stay separate entries.
            val fp = if (config.isM3u) {
                config.m3uUrl.trim().lowercase()
            } else {
                "${config.sourceType}:${config.serverUrl.trim().lowercase()}:${config.username.trim()}"
            }
            val existingIdx = distinct.indexOfFirst { existing ->
                val exFp = if (existing.isM3u) {
                    existing.m3uUrl.trim().lowercase()
                } else {
                    "${existing.sourceType}:${existing.serverUrl.trim().lowercase()}:${existing.username.trim()}"
                }
                exFp == fp
            }
            if (existingIdx >= 0) {
                val existing = distinct[existingIdx]
                val mergedActive = existing.isActive || config.isActive
                val mergedName = if (existing.name.startsWith("Playlist ") && !config.name.startsWith("Playlist ")) {
                    config.name
                } else {
                    existing.name
                }
                // The active entry is the one just saved: its id and password win.
                val mergedPassword = if ((existing.password.isBlank() || config.isActive) && config.password.isNotBlank()) {
                    config.password
                } else {
                    existing.password
                }
                // Non-null expiry and connection values from the later entry override earlier
                // ones; a null never erases a stored value.
                val mergedExpiry = config.expiryDate ?: existing.expiryDate
                val mergedMaxConns = config.maxConnections ?: existing.maxConnections
                // Taking the active entry's id keeps the active flow's id pointing at an entry
                // that survives the merge.
                distinct[existingIdx] = existing.copy(
                    id = if (config.isActive) config.id else existing.id,
                    name = mergedName,
                    password = mergedPassword,
                    isActive = mergedActive,
                    expiryDate = mergedExpiry,
                    maxConnections = mergedMaxConns
                )
            } else {
                distinct.add(config)
            }
        }
        return distinct
    }

    private fun loadPlaylists() {
        // A missing or blank string, or any decode failure, yields an empty list; the unreadable
        // stored string stays until the next save.
        val prefJson = prefs.getString(KEY_PLAYLISTS, null)
        val stored = if (!prefJson.isNullOrBlank()) {
            try {
                json.decodeFromString<List<PlaylistConfig>>(prefJson)
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }

        // Deduplicate
        var list = deduplicate(stored)

        // Remove any demo playlists automatically
        val filtered = list.filter {
            // The same demo predicate is repeated in addOrUpdatePlaylist and restorePlaylists; all
            // copies must change together.
            !(it.id == "demo_official_legal" || (it.username == "demo" && it.serverUrl.contains("workers.dev")))
        }
        // Compares against the stored size, so merges alone also trigger a rewrite. Example: 3
        // stored, 2 after merging, none demo, so the list is saved.
        if (filtered.size != stored.size) {
            list = filtered
            saveToPrefs(list)
        }

        // The first flagged entry wins, otherwise the first entry. Flags are rewritten to match,
        // but that rewrite is persisted only when the branch above saved.
        val activeFirst = list.find { it.isActive } ?: list.firstOrNull()
        if (activeFirst != null) {
            list = list.map { it.copy(isActive = it.id == activeFirst.id) }
        }

        _playlists.value = list
        _activePlaylist.value = activeFirst
    }

    private fun getDefaultPlaylists(): List<PlaylistConfig> {
        return emptyList()
    }

    /**
     * commit writes synchronously. An encode or write failure is swallowed, leaving the flows
     * updated while storage keeps the previous list.
     */
    private fun saveToPrefs(list: List<PlaylistConfig>) {
        try {
            val jsonStr = json.encodeToString<List<PlaylistConfig>>(list)
            prefs.edit().putString(KEY_PLAYLISTS, jsonStr).commit()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Matches by existingId when given, otherwise by a fingerprint comparison equivalent to
     * deduplicate's. The result always becomes the active playlist.
     */
    fun addOrUpdatePlaylist(
        name: String,
        serverUrl: String,
        username: String = "",
        password: String = "",
        m3uUrl: String = "",
        isM3u: Boolean = false,
        existingId: String? = null,
        sourceType: String = if (isM3u) "" else "XTREAM",
        apiToken: String = "",
        localPath: String = ""
    ): PlaylistConfig {
        var currentList = _playlists.value.toMutableList()

        val matchIdx = if (existingId != null) {
            currentList.indexOfFirst { it.id == existingId }
        } else {
            currentList.indexOfFirst {
                if (isM3u) {
                    it.isM3u && it.m3uUrl.trim().equals(m3uUrl.trim(), ignoreCase = true)
                } else {
                    !it.isM3u && it.sourceType == sourceType && it.serverUrl.trim().equals(serverUrl.trim(), ignoreCase = true) && it.username.trim() == username.trim()
                }
            }
        }

        // Without a match, a supplied existingId is reused even though no entry has it; only a
        // null id gets a fresh UUID.
        val targetId = if (matchIdx >= 0) currentList[matchIdx].id else existingId ?: UUID.randomUUID().toString()

        val existingName = if (matchIdx >= 0) currentList[matchIdx].name else ""
        // Example: name "Playlist 3" matching an entry named "Movies" keeps "Movies". A blank name
        // with no match and 2 entries gives "Playlist 3".
        val sanitizedName = if (name.isNotBlank() && !name.startsWith("Playlist ")) {
            name.trim()
        } else if (existingName.isNotBlank()) {
            existingName
        } else {
            if (name.isBlank()) "Playlist ${currentList.size + 1}" else name.trim()
        }

        val sanitizedUrl = serverUrl.trim()
        val sanitizedUser = username.trim()
        // A blank password keeps the matched entry's stored password, so an edit can leave the
        // field empty.
        val sanitizedPass = password.trim().ifBlank {
            if (matchIdx >= 0) currentList[matchIdx].password else ""
        }
        val sanitizedM3u = m3uUrl.trim()
        val sanitizedTok = apiToken.trim()
        val sanitizedPath = localPath.trim()

        // Fields not passed here, such as expiry and connection limits, take PlaylistConfig's
        // defaults and replace the matched entry's values.
        val added = PlaylistConfig(
            id = targetId,
            name = sanitizedName,
            serverUrl = sanitizedUrl,
            username = sanitizedUser,
            password = sanitizedPass,
            m3uUrl = sanitizedM3u,
            isM3u = isM3u,
            isActive = true,
            sourceType = sourceType,
            apiToken = sanitizedTok,
            localPath = sanitizedPath
        )

        // Auto activate newly added/updated playlist
        val newList = currentList.map { it.copy(isActive = false) }.toMutableList()

        if (matchIdx >= 0) {
            newList[matchIdx] = added
        } else {
            newList.add(added)
        }

        // Merging again catches an edited entry whose new fields now equal another entry's. The
        // active flow still gets `added` as built, which can differ from the merged list entry,
        // for example in its name.
        val cleanedNewList = deduplicate(newList).filter {
            !(it.id == "demo_official_legal" || (it.username == "demo" && it.serverUrl.contains("workers.dev")))
        }

        _playlists.value = cleanedNewList
        _activePlaylist.value = added
        saveToPrefs(cleanedNewList)
        return added
    }

    /**
     * An unknown id returns null and leaves state and storage untouched.
     */
    fun setActivePlaylist(id: String): PlaylistConfig? {
        val currentList = _playlists.value
        val target = currentList.find { it.id == id } ?: return null
        val newList = currentList.map { it.copy(isActive = it.id == id) }
        val updatedTarget = target.copy(isActive = true)
        _playlists.value = newList
        _activePlaylist.value = updatedTarget
        saveToPrefs(newList)
        return updatedTarget
    }

    /**
     * Returns false only when no entry has the id; otherwise every entry with that id is removed.
     */
    fun deletePlaylist(id: String): Boolean {
        val currentList = _playlists.value.toMutableList()
        val target = currentList.find { it.id == id } ?: return false
        currentList.removeAll { it.id == id }

        if (currentList.isEmpty()) {
            _playlists.value = currentList
            _activePlaylist.value = null
            saveToPrefs(currentList)
            return true
        }

        // If we deleted the active playlist, set the first remaining to be active
        if (target.isActive || _activePlaylist.value?.id == id) {
            // The entry at index 0 is promoted, whatever its previous flag.
            val first = currentList[0].copy(isActive = true)
            currentList[0] = first
            _activePlaylist.value = first
        }

        _playlists.value = currentList
        saveToPrefs(currentList)
        return true
    }

    /**
     * Removing the key makes the next load see no stored string and start empty.
     */
    fun clearAllPlaylists() {
        _playlists.value = emptyList()
        _activePlaylist.value = null
        prefs.edit().remove(KEY_PLAYLISTS).commit()
    }

    fun restorePlaylists(playlists: List<PlaylistConfig>, activeId: String? = null) {
        val filtered = playlists.filter {
            !(it.id == "demo_official_legal" || (it.username == "demo" && it.serverUrl.contains("workers.dev")))
        }
        // An empty or all-demo input returns early, so such a restore never wipes the current
        // list.
        if (filtered.isEmpty()) return

        val cleaned = deduplicate(filtered).filter {
            !(it.id == "demo_official_legal" || (it.username == "demo" && it.serverUrl.contains("workers.dev")))
        }
        // An activeId missing from the list flags no entry. The fallback below then publishes the
        // first entry as active without its flag set.
        val targetActiveId = if (activeId == null || activeId == "demo_official_legal") {
            cleaned.find { it.isActive }?.id ?: cleaned.firstOrNull()?.id
        } else {
            activeId
        }

        val updated = cleaned.map { config ->
            config.copy(isActive = config.id == targetActiveId)
        }

        val active = updated.find { it.isActive } ?: updated.firstOrNull()
        _playlists.value = updated
        _activePlaylist.value = active
        saveToPrefs(updated)
    }

    /**
     * Both values are overwritten, so null clears them. An unknown id still saves the unchanged
     * list.
     */
    fun updateAccountDetails(id: String, expiry: String?, maxCons: String?) {
        val currentList = _playlists.value
        val newList = currentList.map { config ->
            if (config.id == id) {
                config.copy(expiryDate = expiry, maxConnections = maxCons)
            } else {
                config
            }
        }
        _playlists.value = newList
        if (_activePlaylist.value?.id == id) {
            _activePlaylist.value = _activePlaylist.value?.copy(
                expiryDate = expiry,
                maxConnections = maxCons
            )
        }
        saveToPrefs(newList)
    }

    companion object {
        private const val KEY_PLAYLISTS = "key_streamtv_saved_playlists"
    }
}
