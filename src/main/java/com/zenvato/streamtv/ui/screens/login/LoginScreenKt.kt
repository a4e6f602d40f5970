/*
 * Reads the login form from Compose state holders, picks a branch from the provider type string
 * and turns the entered values into a stored playlist with a selected profile. Each branch checks
 * its required fields first and returns with an error message before any loading state is set. It
 * then raises isLoading, launches a coroutine that registers the playlist through the repository's
 * playlist manager, clears the loading fields and calls onLoginSuccess. Only the Xtream branch
 * tests the server connection and can end in an error instead of success.
 */
package com.zenvato.streamtv.ui.screens.login

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.dismissSoftKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Validates the form fields for the selected provider type, then stores the playlist and
// starts the login work in the given scope.
private fun performLogin(
    view: View,
    keyboardController: SoftwareKeyboardController?,
    coroutineScope: CoroutineScope,
    errorMessage: MutableState<String?>,
    providerType: MutableState<String>,
    providerName: MutableState<String>,
    profileName: MutableState<String>,
    serverUrl: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    isLoading: MutableState<Boolean>,
    loadingStatus: MutableState<String?>,
    playlistRepository: PlaylistRepository,
    onLoginSuccess: () -> Unit,
    m3uUrl: MutableState<String>,
    plexToken: MutableState<String>,
    localPath: MutableState<String>
) {
    // The keyboard is hidden and any earlier error is cleared before validation, so a failed check
    // shows only the new message.
    dismissSoftKeyboard(view, keyboardController)
    errorMessage.value = null

    val selectedProvider = providerType.value
    // Example: a blank provider name with type JELLYFIN yields "Serveur Jellyfin"; XTREAM and any
    // unlisted type fall through to "Mon Abonnement".
    val defaultLabel = when (selectedProvider) {
        "JELLYFIN"  -> "Serveur Jellyfin"
        "M3U"       -> "Playlist M3U"
        "PLEX"      -> "Serveur Plex"
        "LOCAL_USB" -> "Clé USB / Local"
        else        -> "Mon Abonnement"
    }
    val resolvedName = providerName.value.trim().ifBlank { defaultLabel }
    // The names fall back in a chain: profile name, then provider name, then default label. For
    // example, with M3U, a whitespace-only provider name and an empty profile name, both become
    // "Playlist M3U".
    val typedProfileName = profileName.value.trim().ifBlank { resolvedName }

    // This when has no else branch, so an unlisted provider type only hides the keyboard and
    // clears the error.
    when (selectedProvider) {

        // ── Xtream / IPTV ────────────────────────────────────────────────────
        "XTREAM" -> {
            val rawUrl  = serverUrl.value.trim()
            val user    = username.value.trim()
            val pass    = password.value.trim()

            // The fields are trimmed first, so a value of only spaces counts as missing.
            if (rawUrl.isBlank() || user.isBlank() || pass.isBlank()) {
                errorMessage.value = "Veuillez renseigner l'URL, l'identifiant et le mot de passe."
                return
            }
            // Prépend http:// si le protocole est absent
            val url = if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) rawUrl
                      else "http://$rawUrl"

            isLoading.value     = true
            loadingStatus.value = "Optimisation du résolveur DNS..."
            coroutineScope.launch {
                // connect returns a Result, and its callback replaces the initial status text with
                // progress messages while it runs.
                val result = playlistRepository.connect(url, user, pass) { msg ->
                    loadingStatus.value = msg
                }
                // Loading state is cleared before the result is checked, so both success and
                // failure leave the spinner off.
                isLoading.value     = false
                loadingStatus.value = null
                if (result.isSuccess) {
                    // Unlike the other branches, this one does not call switchToPlaylist. It
                    // creates and selects the profile, then writes the JSON backup and starts the
                    // cloud backup. If playlistManager is null, nothing is saved but
                    // onLoginSuccess still runs.
                    val playlistConfig = playlistRepository.playlistManager
                        ?.addOrUpdatePlaylist(resolvedName, url, user, pass, "", false, null, "XTREAM")
                    if (playlistConfig != null) {
                        val profile = playlistRepository.ensureProfileForPlaylist(playlistConfig, typedProfileName)
                        playlistRepository.selectProfile(profile)
                        playlistRepository.exportBackupJson()
                        playlistRepository.triggerAutoCloudBackup(true)
                    }
                    onLoginSuccess()
                } else {
                    // Shows the exception's own message when there is one, otherwise a fixed
                    // French hint about the credentials.
                    errorMessage.value = result.exceptionOrNull()?.message
                        ?: "Impossible de se connecter au serveur. Vérifiez vos identifiants."
                }
            }
        }

        // ── Jellyfin ──────────────────────────────────────────────────────────
        "JELLYFIN" -> {
            val rawUrl   = serverUrl.value.trim()

            if (rawUrl.isBlank()) {
                errorMessage.value = "Veuillez renseigner l'URL du serveur Jellyfin."
                return
            }
            val url = if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) rawUrl
                      else "http://$rawUrl"

            isLoading.value     = true
            loadingStatus.value = "Connexion au serveur Jellyfin..."
            coroutineScope.launch {
                // Username, password and the token field are optional here. They are read inside
                // the coroutine, and the token field is passed as the last argument to
                // addOrUpdatePlaylist.
                val user     = username.value.trim()
                val pass     = password.value.trim()
                val apiToken = plexToken.value.trim()
                // No request checks the server in this branch, so onLoginSuccess runs whether or
                // not the playlist could be stored.
                val playlistConfig = playlistRepository.playlistManager
                    ?.addOrUpdatePlaylist(resolvedName, url, user, pass, "", false, null, "JELLYFIN", apiToken)
                if (playlistConfig != null) {
                    playlistRepository.switchToPlaylist(playlistConfig)
                    val profile = playlistRepository.ensureProfileForPlaylist(playlistConfig, typedProfileName)
                    playlistRepository.selectProfile(profile)
                }
                isLoading.value     = false
                loadingStatus.value = null
                onLoginSuccess()
            }
        }

        // ── M3U ───────────────────────────────────────────────────────────────
        "M3U" -> {
            val url = m3uUrl.value.trim()
            if (url.isBlank()) {
                errorMessage.value = "Veuillez renseigner l'URL de la liste M3U."
                return
            }
            isLoading.value     = true
            loadingStatus.value = "Chargement de la playlist M3U..."
            coroutineScope.launch {
                // The trimmed M3U address is passed both as the server URL and as the playlist URL
                // argument, together with the true flag. Username and password are left empty.
                val playlistConfig = playlistRepository.playlistManager
                    ?.addOrUpdatePlaylist(resolvedName, url, "", "", url, true, null, "M3U")
                if (playlistConfig != null) {
                    playlistRepository.switchToPlaylist(playlistConfig)
                    val profile = playlistRepository.ensureProfileForPlaylist(playlistConfig, typedProfileName)
                    playlistRepository.selectProfile(profile)
                }
                isLoading.value     = false
                loadingStatus.value = null
                onLoginSuccess()
            }
        }

        // ── Plex ──────────────────────────────────────────────────────────────
        "PLEX" -> {
            val rawUrl   = serverUrl.value.trim()
            val token    = plexToken.value.trim()
            // Plex needs both the server URL and the token; if either one is blank, the branch
            // stops before anything is stored.
            if (rawUrl.isBlank() || token.isBlank()) {
                errorMessage.value = "Veuillez renseigner l'URL du serveur Plex et votre X-Plex-Token."
                return
            }
            val url = if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) rawUrl
                      else "http://$rawUrl"

            isLoading.value     = true
            loadingStatus.value = "Connexion au serveur Plex..."
            coroutineScope.launch {
                val playlistConfig = playlistRepository.playlistManager
                    ?.addOrUpdatePlaylist(resolvedName, url, "", "", "", false, null, "PLEX", token)
                if (playlistConfig != null) {
                    playlistRepository.switchToPlaylist(playlistConfig)
                    val profile = playlistRepository.ensureProfileForPlaylist(playlistConfig, typedProfileName)
                    playlistRepository.selectProfile(profile)
                }
                isLoading.value     = false
                loadingStatus.value = null
                onLoginSuccess()
            }
        }

        // ── Local / USB ────────────────────────────────────────────────────────
        "LOCAL_USB" -> {
            // This branch has no required fields and no early return, so it always proceeds to
            // storage.
            isLoading.value     = true
            loadingStatus.value = "Analyse du stockage local / USB..."
            coroutineScope.launch {
                val path = localPath.value.trim()
                val playlistConfig = playlistRepository.playlistManager
                    ?.addOrUpdatePlaylist(
                        resolvedName, "file://local", "", "",
                        "", false, null, "LOCAL_USB", "",
                        path.ifBlank { "/storage" }
                    )
                if (playlistConfig != null) {
                    playlistRepository.switchToPlaylist(playlistConfig)
                    val profile = playlistRepository.ensureProfileForPlaylist(playlistConfig, typedProfileName)
                    playlistRepository.selectProfile(profile)
                }
                // As in the other non-Xtream branches, loading is cleared and onLoginSuccess is
                // called even when playlistConfig is null.
                isLoading.value     = false
                loadingStatus.value = null
                onLoginSuccess()
            }
        }
    }
}
