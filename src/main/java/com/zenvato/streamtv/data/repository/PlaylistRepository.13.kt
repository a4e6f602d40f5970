package com.zenvato.streamtv.data.repository

import android.content.SharedPreferences
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.XtreamAuthResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaylistRepository(
    private val apiClient: XtreamApiClient,
    // Gestionnaire des profils de playlist
    private val playlistManager: PlaylistManager?,
    private val prefs: SharedPreferences?
) {

    private val json: Json = Json

    // Flux d'état
    private val _categories = MutableStateFlow<List<Category>>(emptyList())

    private val _channels = MutableStateFlow<List<MediaItem>>(emptyList())

    private val _accountInfo = MutableStateFlow<XtreamAuthResponse?>(null)

    private val selectedLiveCategoryId = MutableStateFlow<String?>(null)

    private val _resumeItems = MutableStateFlow<List<ResumeWatchItem>>(emptyList())

    private val _syncStatus = MutableStateFlow<SyncEvent>(SyncEvent.Idle)

    // Identifiants de la connexion en cours
    private var currentServer: String = ""
    private var currentUser: String = ""
    private var currentPass: String = ""

    // Derniers identifiants ayant permis une connexion réussie
    private var lastConnectedServer: String? = null
    private var lastConnectedUser: String? = null
    private var lastConnectedPass: String? = null

    fun restartResumeItem(item: ResumeWatchItem) {
        val updatedList = _resumeItems.value.map {
            // Only the entry with a matching id is reset to progress 0. The whole list is then
            // persisted under the profile-scoped key, so the stored copy mirrors the flow.
            if (it.id == item.id) it.copy(title = "Début", progress = 0f) else it
        }
        _resumeItems.value = updatedList
        prefs?.edit()?.putString(getProfileKey("resume_items"), json.encodeToString(updatedList))?.apply()
    }

    suspend fun connect(
        serverUrl: String,
        user: String,
        pass: String,
        onStatusUpdate: ((String) -> Unit)? = null
    ): Result<Boolean> {
        // Normalisation de l'URL du serveur IPTV
        var url = serverUrl.trim()
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://$url"
        }
        // Suppression de l'éventuel slash final
        url = url.trimEnd('/')

        currentServer = url
        currentUser = user.trim()
        currentPass = pass.trim()

        // 1. Si on connecte une source Media Center (JELLYFIN, PLEX, WEBDAV ou LOCAL_USB),
        // on route directement la demande vers la méthode d'intégration Media Center sans toucher aux DNS.
        val activePlaylist = playlistManager?.activePlaylist?.value
        // Media center sources return before any DNS mode is changed and before the Xtream
        // authentication runs. The current* credentials above are still overwritten.
        if (activePlaylist != null && (activePlaylist.sourceType in listOf("JELLYFIN", "PLEX", "WEBDAV", "LOCAL_USB"))) {
            return connectMediaCenterSource(activePlaylist, onStatusUpdate)
        }


        // Authentification via le client API avec repli automatique multi-DNS (Cloudflare / FAI)
        val isPremiumAccount = com.zenvato.streamtv.data.license.LicenseManager.isPremium.value && !com.zenvato.streamtv.data.license.LicenseManager.hasChosenNoAccountMode.value

        // Free accounts force the SYSTEM mode globally and test only that mode. Premium accounts
        // start with the user's current choice, and distinct() drops a later duplicate when that
        // choice is already one of the fallbacks.
        val dnsModesToTest = if (!isPremiumAccount) {
            // Version Gratuite -> DNS système imposé, pas de repli DNS.
            com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(com.zenvato.streamtv.data.net.AppDnsMode.SYSTEM)
            listOf(com.zenvato.streamtv.data.net.AppDnsMode.SYSTEM)
        } else {
            // Version Premium -> On garde le choix de l'utilisateur en mode par défaut avec repli DNS automatique.
            val userChoice = com.zenvato.streamtv.data.net.AppDnsManager.currentDnsMode.value
            listOf(
                userChoice,
                com.zenvato.streamtv.data.net.AppDnsMode.CLOUDFLARE,
                com.zenvato.streamtv.data.net.AppDnsMode.ADGUARD,
                com.zenvato.streamtv.data.net.AppDnsMode.GOOGLE,
                com.zenvato.streamtv.data.net.AppDnsMode.SYSTEM
            ).distinct()
        }

        var authResponse: XtreamAuthResponse? = null
        var lastError: Throwable? = null
        var workingMode: com.zenvato.streamtv.data.net.AppDnsMode? = null


        // Modes are tried in order and the first one whose reply carries auth == 1 wins. A
        // transport failure records the error and moves to the next mode. The global DNS mode is
        // switched before each attempt, so after a total failure it is left on the last mode
        // tried.
        for (mode in dnsModesToTest) {
            onStatusUpdate?.invoke("Test de connexion via ${mode.label.substringBefore(" ")}...")
            com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(mode)
            val result = apiClient.authenticate(url, currentUser, currentPass)
            if (result.isSuccess) {
                val response = result.getOrNull()
                if (response?.userInfo?.auth == 1) {
                    authResponse = response
                    workingMode = mode
                    android.util.Log.i("PlaylistRepository", "Connexion réussie avec DNS ${mode.label}")
                    break
                }
                // On s'arrête car le serveur a répondu mais les identifiants sont faux/bloqués
                if (response?.userInfo != null) {
                    com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(mode)
                    return Result.failure(Exception("Identifiant ou mot de passe incorrect."))
                }
            } else {
                lastError = result.exceptionOrNull()
                android.util.Log.w("PlaylistRepository", "Échec connexion avec DNS ${mode.label}: ${lastError?.message}")
            }
        }

        // lastError is null only when every mode answered successfully without usable userInfo. In
        // that case the generic unreachable message is returned.
        if (workingMode == null || authResponse == null) {
            return Result.failure(lastError ?: Exception("Serveur inaccessible avec tous les DNS (Cloudflare, AdGuard, Google, FAI). Vérifiez l'URL du serveur."))
        }

        // Mettre à jour le mode DNS pour la suite du catalogue
        com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(workingMode)
        _accountInfo.value = authResponse

        // Mémorisation des derniers identifiants fonctionnels
        lastConnectedServer = url
        lastConnectedUser = currentUser
        lastConnectedPass = currentPass

        
        // Mise à jour des infos d'abonnement sur le profil actif
        playlistManager?.activePlaylist?.value?.let { activePlaylist ->
            playlistManager.updateAccountDetails(
                id = activePlaylist.id,
                expDateTimestamp = authResponse.userInfo?.expDateTimestamp,
                maxConnections = authResponse.userInfo?.maxConnections
            )
        }

        onStatusUpdate?.invoke("Chargement des catégories...")
        // Chargement initial des catégories Live
        loadCategories()
        
        // Chargement initial des catégories VOD et Séries
        loadVodCategories()
        loadSeriesCategories()

        // Si Live TV est vide, on charge la première catégorie par défaut
        val firstCategory = _categories.value.firstOrNull()
        val firstCategoryId = firstCategory?.id
        // The first category is loaded only when no channels are held yet, so a reconnect keeps an
        // existing channel list. A blank or missing id is skipped.
        if (!firstCategoryId.isNullOrBlank() && _channels.value.isEmpty()) {
            selectedLiveCategoryId.value = firstCategoryId
            loadChannels(firstCategoryId)
        }

        // Récupération en fond des comptages de toutes les catégories
        fetchCategoryCountsInBackground()

        // The time is shown in 24-hour French form, for example "14h05".
        val timestamp = java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRANCE).format(java.util.Date())
        val dnsLabel = workingMode.label.substringBefore(" ")

        _syncStatus.value = SyncEvent.Success(
            "Playlist connectée • DNS $dnsLabel validé",
            timestamp,
            true
        )
        return Result.success(true)
    }

    // Vérifie l'accessibilité du serveur via la résolution DNS active
    suspend fun testStreamPlayback(): Boolean = testActiveDns()

    // Résout l'hôte du serveur via le DNS actif, ou teste la résolution DNS à défaut d'hôte exploitable
    suspend fun testActiveDns(): Boolean {
        // A malformed URL yields a null host, which leads to the generic resolution test below.
        val host = try {
            if (currentServer.isNotBlank()) java.net.URL(currentServer).host else null
        } catch (e: Exception) {
            null
        }
        if (host.isNullOrBlank() || host.equals("http", ignoreCase = true) || host.equals("https", ignoreCase = true)) {
            return com.zenvato.streamtv.data.net.AppDnsManager.testDnsResolution()
        }
        val resolvedIp = com.zenvato.streamtv.data.net.AppDnsManager.resolveHost(host)
        // The check succeeds only when resolution returns something recognised as an IP address.
        return com.zenvato.streamtv.data.net.AppDnsManager.isIpAddress(resolvedIp)
    }

}
