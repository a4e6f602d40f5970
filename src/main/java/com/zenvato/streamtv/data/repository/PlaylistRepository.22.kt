package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.AppBackupData
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaylistRepository(context: Context? = null) {
    companion object {
        val violentOrHorrorKeywords = listOf(
            "horreur", "horror", "horreur/épouvante", "slasher", "gore", "zombie",
            "zombies", "thriller sanglant", "film culte horreur", "film d'horreur",
            "épouvante", "violent", "flammes", "gore & slasher"
        )

        val adultAnimationKeywords = listOf(
            "adultes animée", "anime & manga (adultes)", "dessins animés adultes",
            "toons adultes"
        )

        val adultThemesKeywords = listOf(
            "adulte", "adults", "adult", "kids & adultery / adultes", "erotic movies / films érotiques",
            "érotique", "mature", "ero"
        )
    }

    private val appContext: Context? = context

    private val playlistManager = context?.let { PlaylistManager(it) }

    internal val prefs: SharedPreferences? = context?.getSharedPreferences("monkizz_prefs", Context.MODE_PRIVATE)

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())

    private val _activeProfile = MutableStateFlow<UserProfile?>(null)

    private var currentServer: String? = null
    private var currentUser: String? = null
    private var currentPass: String? = null

    /**
     * Returns false when there is no input and no readable backup file, when there is no context,
     * or when decoding or any step throws. A null argument restores from the saved backup file.
     */
    fun restoreBackupJson(backupJson: String?): Boolean {
        return runCatching {
            val raw = backupJson
                ?: runCatching { appContext?.filesDir?.resolve("monkizz_backup.json")?.readText() }.getOrNull()
                ?: return false

            val backup = json.decodeFromString<AppBackupData>(raw)
            val p = prefs?.edit() ?: return false

            // An empty playlist list leaves local playlists untouched instead of clearing them.
            if (backup.playlists.isNotEmpty()) {
                playlistManager?.restorePlaylists(backup.playlists, backup.activePlaylistId)
            }
            backup.favoriteChannelsPerProfile.forEach { (profileId, channels) ->
                p.putString("fav_channels_$profileId", json.encodeToString(channels))
            }
            backup.favoriteMoviesPerProfile.forEach { (profileId, movies) ->
                p.putString("fav_movies_$profileId", json.encodeToString(movies))
            }
            backup.favoriteSeriesPerProfile.forEach { (profileId, series) ->
                p.putString("fav_series_$profileId", json.encodeToString(series))
            }
            backup.resumeItemsPerProfile.forEach { (profileId, items) ->
                p.putString("resume_items_$profileId", json.encodeToString(items))
            }
            backup.stringSettings.forEach { (key, value) ->
                when {
                    // Hidden-category values may arrive as a JSON array or as a comma-separated
                    // string; both become a string set, with blanks dropped, so they are stored
                    // under the set type rather than as a plain string.
                    key.startsWith("hidden_categories_") || key == "hidden_category_ids" -> {
                        val ids = runCatching {
                            json.decodeFromString<Set<String>>(value)
                        }.getOrElse {
                            value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                        }
                        p.putStringSet(key, ids)
                    }
                    // These two keys are skipped so stale backup values never overwrite the
                    // profile list and active id built from the filtered profiles.
                    key == "active_profile_id" || key == "user_profiles" -> {
                        // Written below from the restored profiles.
                    }
                    else -> p.putString(key, value)
                }
            }
            backup.booleanSettings.forEach { (key, value) -> p.putBoolean(key, value) }
            // A blank PIN in the backup keeps any existing local PIN.
            if (backup.parentalPin.isNotBlank()) {
                p.putString("parental_pin", backup.parentalPin)
            }

            // Restore profiles
            val restoredProfiles = backup.profiles.filterNot(::isResidualDemoProfile)
            val localActivePlaylist = playlistManager?.activePlaylist?.value
                ?: playlistManager?.playlists?.value?.firstOrNull()

            // When the backup has no usable profiles, one default profile is synthesised for the
            // local active (or first) playlist, so a restore with playlists still leaves a
            // selectable profile; with no playlist the list stays empty.
            val activeProfiles = if (restoredProfiles.isNotEmpty()) {
                restoredProfiles
            } else if (localActivePlaylist != null) {
                listOf(
                    UserProfile(
                        id = "prof_${localActivePlaylist.id}",
                        name = localActivePlaylist.name.ifBlank { "Mon Profil" },
                        avatarColor = "#E50914",
                        assignedPlaylistId = localActivePlaylist.id
                    )
                )
            } else {
                emptyList()
            }

            // A backup whose active id is "p_demo_legal" falls back to the profile active in
            // memory; if neither matches a restored profile, the first profile is used.
            val restoredActiveId = backup.activeProfileId?.takeIf { it != "p_demo_legal" }
                ?: _activeProfile.value?.id
            val targetProfile = activeProfiles.find { it.id == restoredActiveId }
                ?: activeProfiles.firstOrNull()

            _userProfiles.value = activeProfiles
            _activeProfile.value = targetProfile
            p.putString("user_profiles", json.encodeToString(activeProfiles))
            if (targetProfile != null) {
                p.putString("active_profile_id", targetProfile.id)
            } else {
                p.remove("active_profile_id")
            }
            // Commit runs synchronously so the profile-dependent loads below read the values just
            // written.
            p.commit()

            // An unrecognised mode name makes valueOf throw; the catch keeps that from failing the
            // whole restore.
            backup.dnsMode?.let { modeStr ->
                try {
                    val foundMode = AppDnsMode.valueOf(modeStr)
                    AppDnsManager.setDnsMode(foundMode)
                } catch (e: Exception) {
                    // Unknown mode name: keep the current DNS mode.
                }
            }

            if (targetProfile != null) {
                loadSettingsForProfile(targetProfile.id)
                loadUserListsForProfile(targetProfile.id)
                applyCategoryFilters()

                val assignedId = targetProfile.assignedPlaylistId
                val targetPlaylist = when {
                    // "NONE", "demo_official_legal" and blank ids count as unassigned; an assigned
                    // id missing from the local playlists also falls back to the active playlist.
                    !assignedId.isNullOrBlank() && assignedId != "NONE" && assignedId != "demo_official_legal" ->
                        playlistManager?.playlists?.value?.firstOrNull { it.id == assignedId }
                            ?: playlistManager?.activePlaylist?.value
                    else -> playlistManager?.activePlaylist?.value
                        ?: playlistManager?.playlists?.value?.firstOrNull()
                }
                if (targetPlaylist != null) {
                    playlistManager?.setActivePlaylist(targetPlaylist.id)
                    currentServer = targetPlaylist.serverUrl
                    currentUser = targetPlaylist.username
                    currentPass = targetPlaylist.password
                    // The connection runs on the IO scope, so this method returns before it
                    // completes; SupervisorJob keeps one failed connect from cancelling later
                    // launches.
                    repositoryScope.launch {
                        connect(getCurrentServer(), getCurrentUser(), getCurrentPass())
                    }
                }
            }
            // The raw input is saved as the on-disk backup only after everything above succeeded;
            // a failure to write it does not fail the restore.
            runCatching {
                appContext?.filesDir?.resolve("monkizz_backup.json")?.writeText(raw)
            }
            exportBackupJson()

            true
        }.getOrElse {
            false
        }
    }

    /**
     * Returns 64 lowercase hex characters, two per byte; for example the byte 0x0a becomes "0a".
     * If SHA-256 is unavailable, falls back to the string's hashCode in decimal, which is neither
     * fixed-length nor collision-resistant.
     */
    internal fun computeSha256(input: String): String {
        return try {
            val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            input.hashCode().toString()
        }
    }
}
