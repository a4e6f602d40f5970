package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.AppBackupData
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode
import com.zenvato.streamtv.ui.theme.BrandThemeState
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json

class PlaylistRepository(context: Context) {

    private var backupJob: Job? = null
    private val appContext: Context? = context.applicationContext
    /**
     * ignoreUnknownKeys lets backups carrying extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val prefs: SharedPreferences? = appContext?.getSharedPreferences(
        "streamtv_prefs", Context.MODE_PRIVATE
    )
    private val playlistManager: PlaylistManager? = appContext?.let { PlaylistManager.getInstance(it) }
    /**
     * SupervisorJob keeps one failed backup from cancelling the scope and every later backup
     * launched in it.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    private val _activeProfile = MutableStateFlow<UserProfile?>(null)

    companion object

    private var currentServer: String? = null
    private var currentUser: String? = null
    private var currentPass: String? = null

    /**
     * Connecte la source Media Center de la playlist donnée sur le dispatcher IO.
     */
    suspend fun connectMediaCenterSource(
        playlist: PlaylistConfig,
        onStatusUpdate: ((String) -> Unit)?
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            onStatusUpdate?.invoke("Ouverture TV...")
            // With no playlist manager this is a no-op, yet it still reports success.
            playlistManager?.setActivePlaylist(playlist.id)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Déclenche une sauvegarde cloud automatique (premium ou bêta uniquement)
    fun triggerAutoCloudBackup(immediate: Boolean = false) {
        if (appContext == null) return
        // Premium or beta builds are the only ones that back up to the cloud.
        if (!LicenseManager.isPremium.value && !LicenseManager.isBetaFlavor()) return

        // Une sauvegarde cloud exige un compte identifié (e-mail ou clé de licence)
        if (LicenseManager.accountEmail.value == null && LicenseManager.licenseKey.value == null) return

        // Cancelling the previous job means that, of several quick calls, only the last one syncs;
        // three edits within 3000 ms cause a single upload.
        backupJob?.cancel()
        backupJob = repositoryScope.launch {
            // Regroupe les modifications rapprochées avant de sauvegarder
            if (!immediate) {
                delay(3000)
            }
            // force = true makes every triggered backup upload.
            syncWithCloud(force = true)
        }
    }

    fun enforceFreeTierRestrictions() {
        if (LicenseManager.isPremium.value) return

        try {
            // A DNS failure is swallowed so the profile, playlist and theme resets below still
            // run.
            if (AppDnsManager.currentDnsMode.value != AppDnsMode.SYSTEM) {
                AppDnsManager.setDnsMode(AppDnsMode.SYSTEM)
            }
        } catch (e: Exception) {
        }

        val profiles = _userProfiles.value
        if (profiles.isNotEmpty()) {
            val defaultProfile = profiles.first()
            val currentActive = _activeProfile.value

            // Settings are reloaded only when the active profile actually changes, so repeated
            // calls stay cheap.
            if (currentActive?.id != defaultProfile.id) {
                _activeProfile.value = defaultProfile
                // commit writes synchronously, so the stored id matches the flow before the
                // profile data reloads.
                prefs?.edit()?.putString("active_profile_id", defaultProfile.id)?.commit()

                loadSettingsForProfile(defaultProfile.id)
                loadUserListsForProfile(defaultProfile.id)
            }
        }

        val playlists = playlistManager?.playlists?.value ?: emptyList()
        // With zero or one playlist nothing is reset; with several, the first one becomes active
        // and its credentials are cached.
        if (playlists.size > 1) {
            val defaultPlaylist = playlists.first()
            val currentActivePlaylist = playlistManager?.activePlaylist?.value

            if (currentActivePlaylist?.id != defaultPlaylist.id) {
                playlistManager?.setActivePlaylist(defaultPlaylist.id)
                currentServer = defaultPlaylist.serverUrl
                currentUser = defaultPlaylist.username
                currentPass = defaultPlaylist.password
            }
        }

        if (BrandThemeState.currentTheme != OrigamiBrandTheme.AMBER_ORANGE) {
            BrandThemeState.currentTheme = OrigamiBrandTheme.AMBER_ORANGE
        }
    }

    /**
     * Malformed remote JSON never replaces local data, so decode errors yield false.
     */
    fun shouldApplyRemoteConfig(remoteConfigJson: String): Boolean {
        val newCloudData = try {
            json.decodeFromString(AppBackupData.serializer(), remoteConfigJson)
        } catch (e: Exception) {
            return false
        }
        // Une configuration ne contenant que des playlists de démonstration n'est jamais appliquée
        val hasRealPlaylist = newCloudData.playlists.any {
            // A playlist counts as real unless it has the demo id, or has user "demo" on a
            // workers.dev server; a cloud config holding only such entries is rejected.
            it.id != "demo_official_legal" && !(it.username == "demo" && it.serverUrl.contains("workers.dev"))
        }
        if (!hasRealPlaylist) return false

        val currentLocal = playlistManager?.playlists?.value ?: emptyList()
        if (currentLocal.isEmpty()) return true

        val cloudActive = newCloudData.playlists.find { it.id == newCloudData.activePlaylistId }
            ?: newCloudData.playlists.firstOrNull()
        val localActive = playlistManager?.activePlaylist?.value ?: currentLocal.firstOrNull()

        // Differing credentials on the active playlists force an apply even when the counts match.
        if (cloudActive != null && localActive != null) {
            if (cloudActive.username != localActive.username ||
                cloudActive.serverUrl != localActive.serverUrl ||
                cloudActive.password != localActive.password) {
                Log.i(
                    "PlaylistRepository",
                    "shouldApplyRemoteConfig: Différence d'identifiants détectée (Local: " +
                        "${localActive.username} vs Cloud: ${cloudActive.username})"
                )
                return true
            }
        }

        // Any difference in playlist or profile count is enough to apply, without comparing dates.
        if (currentLocal.size != newCloudData.playlists.size) return true
        if (_userProfiles.value.size != newCloudData.profiles.size) return true

        val localContent = runCatching {
            appContext?.filesDir?.resolve("monkizz_backup.json")?.readText()
        }.getOrNull()
        if (localContent.isNullOrBlank()) return true

        val localData = try {
            json.decodeFromString(AppBackupData.serializer(), localContent)
        } catch (e: Exception) { null }

        // The cloud config wins only when its backupDate is strictly later; an unreadable local
        // backup returns false, while a missing or blank one returned true above.
        return localData != null && newCloudData.backupDate > localData.backupDate
    }
}
