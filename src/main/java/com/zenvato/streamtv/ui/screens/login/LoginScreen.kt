/*
 * Shows a TV login form where the user picks a media source (Xtream, M3U link, Plex, Jellyfin or
 * local folder), fills in its fields and saves it as a playlist before leaving through
 * onLoginSuccess. All form values live in remembered state inside LoginScreen. Each confirm
 * action, whether the main button or the Done key of a source's last field, passes a snapshot of
 * that state and a set of callbacks to launchPlaylistLogin. That function validates, matches a
 * saved playlist, applies the DNS mode, connects, saves and selects a profile, reporting back only
 * through those callbacks. A resolver row and a cloud-sync dialog sit beside the form and share
 * the premium flag from LicenseManager.
 */
package com.zenvato.streamtv.ui.screens.login

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.OrigamiMonkeyLogo
import com.zenvato.streamtv.ui.components.TvButton
import com.zenvato.streamtv.ui.components.TvButtonVariant
import com.zenvato.streamtv.ui.components.openTvInputMethodPicker
import com.zenvato.streamtv.ui.components.PasswordEyeToggle
import com.zenvato.streamtv.ui.components.tvKeyboardTrigger
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.BorderDark
import com.zenvato.streamtv.ui.theme.AccentSecondary
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.TvTypography
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen entry point. repository supplies the saved playlists, the current server and every
 * connect or save call. onLoginSuccess is the single exit, used by Back, by a finished login and
 * by a confirmed cloud sync.
 */
@Composable
fun LoginScreen(repository: PlaylistRepository, onLoginSuccess: () -> Unit) {
    // Collects the playlist manager's flow so the screen recomposes when playlists are added. If
    // the manager or its flow is null, a remembered empty list stands in. The short-name field
    // then stays hidden, and Back treats the app as having no playlists.
    val playlists by repository.playlistManager?.playlists?.collectAsState() ?: remember { mutableStateOf(emptyList<PlaylistConfig>()) }

    // Holds one of the five tab keys. It picks which fields are composed and which validation and
    // save branch launchPlaylistLogin takes. Keys must match the strings in that function exactly;
    // any other value falls through to its local-folder branch.
    var source by remember { mutableStateOf("XTREAM") }
    // Default display name. A tab click replaces it only while serverUrl is blank, so it stays put
    // once a server address has been typed.
    var playlistName by remember { mutableStateOf("Mon Abonnement") }
    // Optional short name. When it is not blank, launchPlaylistLogin uses it ahead of playlistName
    // for the saved name and passes it to ensureProfileForPlaylist; when blank, it is passed as
    // null.
    var simpleName by remember { mutableStateOf("") }

    // One server address shared by the Xtream, Plex and Jellyfin tabs, so a value typed under one
    // tab is still there after switching to another.
    var serverUrl by remember { mutableStateOf("") }
    // Only the Xtream form edits these two, but they survive tab switches and go into every
    // launchPlaylistLogin call.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Edited by the M3U field. It can also be overwritten by onApplyFetched with the link stored
    // in a matching saved M3U playlist.
    var m3uUrl by remember { mutableStateOf("") }
    // Shared by the Plex token and the Jellyfin API key fields
    var accessToken by remember { mutableStateOf("") }
    // Starts at "/storage", the same value launchPlaylistLogin falls back to when the path is left
    // blank.
    var localPath by remember { mutableStateOf("/storage") }

    // Switches the password field between PasswordVisualTransformation and plain text through the
    // eye toggle.
    var passwordVisible by remember { mutableStateOf(false) }
    // Only the main button checks this flag and sets it to true. Every call's onDone sets it back
    // to false, including validation failures.
    var isLoading by remember { mutableStateOf(false) }
    // Shown in red under the form. Any field edit or tab change sets it back to null, so an old
    // error disappears as soon as the user corrects input.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Progress and success text. Nothing here ever sets it back to null, so the last message stays
    // on screen until replaced. While loading, it also becomes the main button's label.
    var statusMessage by remember { mutableStateOf<String?>(null) }

    // Current resolver mode as a state. It labels the resolver row and is passed to each login,
    // where it only counts for premium users.
    val dnsMode by AppDnsManager.currentDnsMode.collectAsState()

    // Coroutines launched from this scope are cancelled when LoginScreen leaves composition, which
    // can happen after onLoginSuccess navigates away.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val lazyScrollState = rememberScrollState()
    val context = LocalContext.current
    // Null when the context is not an Activity. In that case the Back branch that finishes the app
    // does nothing.
    val activity = context as? Activity
    // The view, keyboard controller and focus manager are handed to tvKeyboardTrigger so a field
    // can open the keyboard and run its confirm action on the TV remote.
    val focusView = LocalView.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Focus requesters chaining the input fields
    val req0 = remember { FocusRequester() }
    // req0 is the name field, and req1 to req3 are the first to third source fields. Only one
    // source branch is composed at a time, so each requester is attached to at most one field.
    // Example: on the Plex tab, req1 is the server address, req2 is the token, and req3 is
    // attached to nothing.
    val req1 = remember { FocusRequester() }
    val req2 = remember { FocusRequester() }
    val req3 = remember { FocusRequester() }

    // With no saved playlist and a blank currentServer there is nowhere to go back to, so Back
    // closes the activity. Otherwise Back leaves the screen the same way a finished login does.
    BackHandler {
        if (playlists.isEmpty() && repository.currentServer.isBlank()) {
            activity?.finish()
        } else {
            onLoginSuccess()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        // Card fixed at 620dp wide. verticalScroll comes before padding, so the 24dp inset scrolls
        // with the content and tall forms stay reachable on small screens.
        Column(
            modifier = Modifier
                .width(620.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(SurfaceDark)
                .verticalScroll(lazyScrollState)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Branding block: logo, app title and a one-line description of the supported sources.
            OrigamiMonkeyLogo(size = 44.dp)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Monkizz Play",
                style = TvTypography.displayLarge,
                color = AccentBlue,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Choisissez et configurez votre source multimédia (IPTV, Plex, Jellyfin, USB)",
                color = TextMutedDark,
                style = TvTypography.bodyMedium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(12.dp))

            // Source tabs
            val sources = remember { listOf(
                "XTREAM" to "📺 Xtream", 
                "M3U" to "🔗 Lien M3U", 
                "PLEX" to "🎬 Plex", 
                "JELLYFIN" to "🪼 Jellyfin", 
                "LOCAL_USB" to "💾 USB / Local"
            ) }
            // Tab row. Each tab gets weight(1f), so the five tabs share the 620dp card width
            // equally and labels are cut to one line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The first pair element is the key written into source, and the second is the
                // visible label.
                sources.forEach { (key, label) ->
                    val isSelected = source == key
                    // One interaction source per tab, remembered by call position. This stays
                    // stable because the sources list is fixed and never reordered.
                    val interactionSourceTab = remember { MutableInteractionSource() }
                    val isFocused by interactionSourceTab.collectIsFocusedAsState()
                    
                    // Focus takes priority over selection. Example: a focused tab that is not
                    // selected still gets a white background, black text and an AccentBlue border.
                    // A selected tab without focus gets an AccentBlue background and a 70% white
                    // border.
                    val borderColorTab = if (isFocused) AccentBlue else if (isSelected) Color.White.copy(alpha = 0.7f) else Color(0x33FFFFFF)
                    val bgColorTab = if (isFocused) Color.White else if (isSelected) AccentBlue else Color(0x26FFFFFF)
                    val textColorTab = if (isFocused) Color.Black else Color.White

                    // The border is 1.5dp for a focused or selected tab and 1dp otherwise.
                    // tvFocusableClick ties focus and clicks to the same interaction source that
                    // drives the colours.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .dpadFocusEffect(isFocused, scaleFactor = 1.05f, cornerRadius = 14.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(bgColorTab)
                            .border(
                                if (isFocused || isSelected) 1.5.dp else 1.dp,
                                borderColorTab,
                                RoundedCornerShape(14.dp)
                            )
                            .tvFocusableClick(interactionSourceTab) {
                                // Selecting a tab clears any error, since that error came from the
                                // previous source's validation.
                                source = key
                                errorMessage = null
                                // The default name follows the tab only while no server address is
                                // typed. The M3U and local tabs never set serverUrl, so typing a
                                // link or path does not stop the renaming.
                                if (serverUrl.isBlank()) {
                                    playlistName = when (key) {
                                        "XTREAM" -> "Mon Abonnement Xtream"
                                        "M3U" -> "Ma Liste M3U"
                                        "PLEX" -> "Ma Bibliothèque Plex"
                                        "JELLYFIN" -> "Jellyfin Perso"
                                        else -> "Vidéos Locales"
                                    }
                                }
                            }
                            .padding(horizontal = 4.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // fontSize 12.sp and maxLines = 1 keep the longest label, "💾 USB / Local",
                        // on one line in a fifth of the card.
                        Text(
                            text = label,
                            color = textColorTab,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Nom du playlist
            OutlinedTextField(
                value = playlistName,
                onValueChange = { playlistName = it; errorMessage = null },
                label = { Text("Nom de la source") },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(req0)
                    .tvKeyboardTrigger(softwareKeyboardController, focusView) {
                        // Action on confirm, move focus down to the first active input field
                        req1.requestFocus()
                    },
                keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                    keyboardType = androidx.compose.ui.text.input.KeyboardType.Text,
                    imeAction = androidx.compose.ui.text.input.ImeAction.Next
                ),
                keyboardActions = androidx.compose.foundation.text.KeyboardActions(
                    onNext = { req1.requestFocus() }
                ),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = TextPrimaryDark,
                    unfocusedTextColor = TextPrimaryDark,
                    focusedBorderColor = AccentBlue,
                    unfocusedBorderColor = BorderDark
                )
            )

            // SIMPLE PLAYLIST LABEL (Affiche si une playlist est déjà configurée)
            if (playlists.isNotEmpty()) {
                // The short-name field appears only once at least one playlist is saved. It has no
                // focus requester of its own, and its confirm jumps to req1, the first source
                // field.
                Spacer(modifier = Modifier.height(8.dp))
                // The placeholder shows the current playlist name, because launchPlaylistLogin
                // falls back to that name when this field is left blank.
                OutlinedTextField(
                    value = simpleName,
                    onValueChange = { simpleName = it },
                    label = { Text("Nom court de la playlist (Optionnel)") },
                    placeholder = { androidx.compose.material3.Text(if (playlistName.isBlank()) "Ex: Cinéma Plex, Salon 2..." else playlistName, color = TextMutedDark) },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .tvKeyboardTrigger(softwareKeyboardController, focusView) {
                            // Skips ahead to the first field of the current source, the same
                            // target the name field uses.
                            req1.requestFocus()
                        },
                    keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                        keyboardType = androidx.compose.ui.text.input.KeyboardType.Text,
                        imeAction = androidx.compose.ui.text.input.ImeAction.Next
                    ),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = TextPrimaryDark,
                        unfocusedTextColor = TextPrimaryDark,
                        focusedBorderColor = AccentBlue,
                        unfocusedBorderColor = BorderDark
                    )
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Only the branch for the current source is composed. Its first field always takes
            // req1, and the last field of each branch starts the login from its keyboard confirm.
            when (source) {
                "XTREAM" -> {
                    OutlinedTextField(
                        value = serverUrl,
                        onValueChange = { serverUrl = it; errorMessage = null },
                        label = { Text("URL Serveur (DNS)") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req1)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView) {
                                // Both the TV trigger and the IME Next action move focus to the
                                // username field.
                                req2.requestFocus()
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Uri,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Next
                        ),
                        keyboardActions = androidx.compose.foundation.text.KeyboardActions(
                            onNext = { req2.requestFocus() }
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The username field moves focus on to the password through req3.
                    OutlinedTextField(
                        value = username,
                        onValueChange = { username = it; errorMessage = null },
                        label = { Text("Nom d'utilisateur") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req2)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView) {
                                req3.requestFocus()
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Text,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Next
                        ),
                        keyboardActions = androidx.compose.foundation.text.KeyboardActions(
                            onNext = { req3.requestFocus() }
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The password field is the Xtream form's last field, so both of its confirm
                    // paths start the login directly.
                    OutlinedTextField(
                        value = password,
                        onValueChange = { password = it; errorMessage = null },
                        label = { Text("Mot de passe") },
                        trailingIcon = {
                            PasswordEyeToggle(
                                visible = passwordVisible,
                                onToggle = { passwordVisible = !passwordVisible },
                                tint = AccentBlue
                            )
                        },
                        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req3)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView, focusManager) {
                                // Starts the login with step tag 2. This path does not set
                                // isLoading first, but onDone still sets it to false.
                                // onApplyFetched writes m3uUrl only when source is "M3U", so it
                                // changes nothing on this tab.
                                scope.launchPlaylistLogin(
                                    context = context, stepNumber = 2, source = source, playlistsState = playlists, repository = repository,
                                    simpleName = simpleName, playlistName = playlistName, serverUrl = serverUrl, username = username, password = password,
                                    m3uUrl = m3uUrl, jellyfinApiKey = accessToken, localPath = localPath,
                                    forceOverwrite = false, dnsMode = dnsMode, forcedAppDns = null, onLoginSuccess = onLoginSuccess,
                                    onError = { errorMessage = it }, onSuccess = { statusMessage = "✅ $it" },
                                    onStatus = { statusMessage = it },
                                    onApplyFetched = { loadedUrl, loadedApiKey ->
                                        if (source == "M3U") m3uUrl = loadedUrl
                                    },
                                    onDone = {
                                        isLoading = false
                                    }
                                )
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Password,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Done
                        ),
                        keyboardActions = androidx.compose.foundation.text.KeyboardActions(
                            onDone = {
                                scope.launchPlaylistLogin(
                                    context = context, stepNumber = 2, source = source, playlistsState = playlists, repository = repository,
                                    simpleName = simpleName, playlistName = playlistName, serverUrl = serverUrl, username = username, password = password,
                                    m3uUrl = m3uUrl, jellyfinApiKey = accessToken, localPath = localPath,
                                    forceOverwrite = false, dnsMode = dnsMode, forcedAppDns = null, onLoginSuccess = onLoginSuccess,
                                    onError = { errorMessage = it }, onSuccess = { statusMessage = "✅ $it" },
                                    onStatus = { statusMessage = it },
                                    onApplyFetched = { loadedUrl, loadedApiKey ->
                                        if (source == "M3U") m3uUrl = loadedUrl
                                    },
                                    onDone = {
                                        isLoading = false
                                    }
                                )
                            }
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                }
                "M3U" -> {
                    // The M3U source takes a single field, so its confirm starts the login right
                    // away with step tag 3. Validation requires only a non-blank link.
                    OutlinedTextField(
                        value = m3uUrl,
                        onValueChange = { m3uUrl = it; errorMessage = null },
                        label = { Text("Lien M3U complet (http://...)") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req1)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView, focusManager) {
                                // The current source is still passed, so the M3U branch of
                                // validation, matching and saving runs.
                                scope.launchPlaylistLogin(
                                    context = context, stepNumber = 3, source = source, playlistsState = playlists, repository = repository,
                                    simpleName = simpleName, playlistName = playlistName, serverUrl = serverUrl, username = username, password = password,
                                    m3uUrl = m3uUrl, jellyfinApiKey = accessToken, localPath = localPath,
                                    forceOverwrite = false, dnsMode = dnsMode, forcedAppDns = null, onLoginSuccess = onLoginSuccess,
                                    onError = { errorMessage = it }, onSuccess = { statusMessage = "✅ $it" },
                                    onStatus = { statusMessage = it },
                                    onApplyFetched = { loadedUrl, loadedApiKey ->
                                        if (source == "M3U") m3uUrl = loadedUrl
                                    },
                                    onDone = {
                                        isLoading = false
                                    }
                                )
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Uri,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Done
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                }
                "PLEX" -> {
                    // The Plex server address shares serverUrl with the Xtream and Jellyfin tabs.
                    OutlinedTextField(
                        value = serverUrl,
                        onValueChange = { serverUrl = it; errorMessage = null },
                        label = { Text("Adresse Serveur Plex (ex: http://192.168.1.50:32400)") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req1)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView) {
                                // Confirming the address moves to the token field on req2.
                                req2.requestFocus()
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Uri,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Next
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The Plex token is stored in accessToken and reaches launchPlaylistLogin as
                    // jellyfinApiKey. There it becomes the token that Plex validation requires to
                    // be non-blank.
                    OutlinedTextField(
                        value = accessToken,
                        onValueChange = { accessToken = it; errorMessage = null },
                        label = { Text("Jeton d'accès Plex (X-Plex-Token)") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req2)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView, focusManager) {
                                // Step tag 4. No username field is shown here, but the username
                                // value still goes into the saved-playlist match.
                                scope.launchPlaylistLogin(
                                    context = context, stepNumber = 4, source = source, playlistsState = playlists, repository = repository,
                                    simpleName = simpleName, playlistName = playlistName, serverUrl = serverUrl, username = username, password = password,
                                    m3uUrl = m3uUrl, jellyfinApiKey = accessToken, localPath = localPath,
                                    forceOverwrite = false, dnsMode = dnsMode, forcedAppDns = null, onLoginSuccess = onLoginSuccess,
                                    onError = { errorMessage = it }, onSuccess = { statusMessage = "✅ $it" },
                                    onStatus = { statusMessage = it },
                                    onApplyFetched = { loadedUrl, loadedApiKey ->
                                        if (source == "M3U") m3uUrl = loadedUrl
                                    },
                                    onDone = {
                                        isLoading = false
                                    }
                                )
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Text,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Done
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                }
                "JELLYFIN" -> {
                    // The Jellyfin server address is the only field this source requires.
                    OutlinedTextField(
                        value = serverUrl,
                        onValueChange = { serverUrl = it; errorMessage = null },
                        label = { Text("Adresse Serveur Jellyfin") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req1)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView) {
                                req2.requestFocus()
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Uri,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Next
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The key is optional: Jellyfin validation checks only the address. A blank
                    // key is saved as an empty token.
                    OutlinedTextField(
                        value = accessToken,
                        onValueChange = { accessToken = it; errorMessage = null },
                        label = { Text("Clé API Administrateur Jellyfin (Optionnelle)") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req2)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView, focusManager) {
                                // Step tag 5. The Jellyfin save also passes the trimmed username
                                // and password, which only the Xtream tab lets the user edit.
                                scope.launchPlaylistLogin(
                                    context = context, stepNumber = 5, source = source, playlistsState = playlists, repository = repository,
                                    simpleName = simpleName, playlistName = playlistName, serverUrl = serverUrl, username = username, password = password,
                                    m3uUrl = m3uUrl, jellyfinApiKey = accessToken, localPath = localPath,
                                    forceOverwrite = false, dnsMode = dnsMode, forcedAppDns = null, onLoginSuccess = onLoginSuccess,
                                    onError = { errorMessage = it }, onSuccess = { statusMessage = "✅ $it" },
                                    onStatus = { statusMessage = it },
                                    onApplyFetched = { loadedUrl, loadedApiKey ->
                                        if (source == "M3U") m3uUrl = loadedUrl
                                    },
                                    onDone = {
                                        isLoading = false
                                    }
                                )
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Text,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Done
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                }
                "LOCAL_USB" -> {
                    // Any text is accepted for the local folder. A blank path is saved as
                    // "/storage" by the local branch of launchPlaylistLogin.
                    OutlinedTextField(
                        value = localPath,
                        onValueChange = { localPath = it; errorMessage = null },
                        label = { Text("Dossier Média Local (ex: /storage/emulated/0/Movies)") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(req1)
                            .tvKeyboardTrigger(softwareKeyboardController, focusView, focusManager) {
                                // Step tag 6. Local sources skip validation entirely and go
                                // straight to matching by path and saving.
                                scope.launchPlaylistLogin(
                                    context = context, stepNumber = 6, source = source, playlistsState = playlists, repository = repository,
                                    simpleName = simpleName, playlistName = playlistName, serverUrl = serverUrl, username = username, password = password,
                                    m3uUrl = m3uUrl, jellyfinApiKey = accessToken, localPath = localPath,
                                    forceOverwrite = false, dnsMode = dnsMode, forcedAppDns = null, onLoginSuccess = onLoginSuccess,
                                    onError = { errorMessage = it }, onSuccess = { statusMessage = "✅ $it" },
                                    onStatus = { statusMessage = it },
                                    onApplyFetched = { loadedUrl, loadedApiKey ->
                                        if (source == "M3U") m3uUrl = loadedUrl
                                    },
                                    onDone = {
                                        isLoading = false
                                    }
                                )
                            },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Text,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Done
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextPrimaryDark,
                            unfocusedTextColor = TextPrimaryDark,
                            focusedBorderColor = AccentBlue,
                            unfocusedBorderColor = BorderDark
                        )
                    )
                }
            }

            Spacer(modifier = Modifier.height(14.dp))
            
            // Statut DoH dynamique et essai 7J
            val isPremium = LicenseManager.isPremium.collectAsState()
            // Visibility of the cloud-sync dialog. The trial button and the account button open
            // it; only the dialog's onDismiss closes it.
            val isCloudSyncVisible = remember { mutableStateOf(false) }
            // Resolver row, showing the active DNS mode with a button that changes it or offers
            // the trial.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x18FFFFFF))
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = "Résolveur DNS actif :",
                        color = TextMutedDark,
                        fontSize = 11.sp
                    )
                    // Without premium, every login runs with AppDnsMode.SYSTEM, so fixed text is
                    // shown instead of the collected mode's label.
                    Text(
                        text = if (isPremium.value) dnsMode.label else "Automatique FAI (🔒 DoH Premium / Essai 7J)",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Without premium, a click forces the system resolver and opens the cloud-sync
                // dialog. With premium, a click moves to the next AppDnsMode in declaration order
                // and wraps at the end.
                val modeBtnModifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(AccentBlue.copy(alpha = 0.25f))
                    .border(1.dp, AccentBlue, RoundedCornerShape(8.dp))
                    .clickable {
                        // This branch resets the mode to SYSTEM, so the row's state matches what a
                        // non-premium login will apply anyway.
                        if (!isPremium.value) {
                            com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(com.zenvato.streamtv.data.net.AppDnsMode.SYSTEM)
                            isCloudSyncVisible.value = true
                        } else {
                            // Wrap-around by ordinal. For example, if the enum had three entries,
                            // ordinal 2 gives (2 + 1) % 3 = 0 and returns to the first mode.
                            val nextIndex = (dnsMode.ordinal + 1) % com.zenvato.streamtv.data.net.AppDnsMode.values().size
                            com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(com.zenvato.streamtv.data.net.AppDnsMode.values()[nextIndex])
                        }
                    }
                    .padding(horizontal = 10.dp, vertical = 6.dp)
                Box(modifier = modeBtnModifier) {
                    Text(
                        text = if (isPremium.value) "⚡ Changer" else "🎁 Essai 7J",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Status line, shown whenever a message exists. Success text arrives with a "✅ "
            // prefix added by the onSuccess callbacks.
            statusMessage?.let {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = it,
                    color = AccentBlue,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Error line, shown while errorMessage is non-null, which lasts until the next edit or
            // tab change.
            errorMessage?.let {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = it,
                    color = Color(0xFFFF5252),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Main submit button. While isLoading, its label is the latest status text, or a
            // default progress text when there is none. The early return ignores presses until
            // onDone sets isLoading back to false. It uses step tag 7.
            TvButton(
                text = if (isLoading) statusMessage ?: "Connexion en cours…" else "Valider & Se connecter",
                variant = TvButtonVariant.PRIMARY,
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    if (isLoading) return@TvButton
                    isLoading = true
                    scope.launchPlaylistLogin(
                        context = context,
                        stepNumber = 7,
                        source = source,
                        playlistsState = playlists,
                        repository = repository,
                        simpleName = simpleName,
                        playlistName = playlistName,
                        serverUrl = serverUrl,
                        username = username,
                        password = password,
                        m3uUrl = m3uUrl,
                        jellyfinApiKey = accessToken,
                        localPath = localPath,
                        forceOverwrite = false,
                        dnsMode = dnsMode,
                        forcedAppDns = null,
                        onLoginSuccess = onLoginSuccess,
                        onError = { errorMessage = it },
                        onSuccess = { statusMessage = "✅ $it" },
                        onStatus = { statusMessage = it },
                        onApplyFetched = { loadedUrl, loadedApiKey ->
                            if (source == "M3U") m3uUrl = loadedUrl
                        },
                        onDone = { isLoading = false }
                    )
                }
            )

            Spacer(modifier = Modifier.height(10.dp))
            
            // A second way to open the cloud-sync dialog, available with or without premium.
            TvButton(
                text = "☁️ Compte / Essai 7 Jours / Sync Web",
                variant = TvButtonVariant.SECONDARY,
                modifier = Modifier.fillMaxWidth(),
                onClick = { isCloudSyncVisible.value = true }
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Opens the system input-method picker through openTvInputMethodPicker, so the
                // user can change the on-screen keyboard used by these fields.
                TextButton(onClick = { openTvInputMethodPicker(context) }) {
                    Text("⚙️ Configuration de le clavier TV / Gboard", color = AccentSecondary, fontSize = 12.sp)
                }
            }

            // Cloud sync dialog
            if (isCloudSyncVisible.value) {
                // CloudSyncDialog receives the repository. Confirming leaves the screen only when
                // cloudSyncConfirm finds playlists; otherwise the dialog stays open until
                // dismissed.
                com.zenvato.streamtv.ui.components.CloudSyncDialog(
                    repository = repository,
                    onConfirm = {
                        cloudSyncConfirm(
                            repository = repository,
                            onLoginSuccess = onLoginSuccess,
                            isCloudSyncVisible = isCloudSyncVisible
                        )
                    },
                    onDismiss = {
                        isCloudSyncVisible.value = false
                    }
                )
            }
        }
    }
}

/**
 * Reads the playlist flow's value at call time instead of the collected state, then calls
 * onLoginSuccess only for a non-empty list. A null manager, null flow or empty list does nothing,
 * and isCloudSyncVisible is never changed here.
 */
private fun cloudSyncConfirm(repository: PlaylistRepository, onLoginSuccess: () -> Unit, isCloudSyncVisible: MutableState<Boolean>) { if (repository.playlistManager?.playlists?.value?.isNotEmpty() == true) { onLoginSuccess() } }

/**
 * Offers two update choices through performUpdate. The first argument is false for a name-only
 * update and true for name and settings; both buttons pass an empty string as the second argument.
 * Dismissing runs onDismiss.
 */
@Composable
private fun PlaylistUpdateDialog(context: android.content.Context, source: String, playlistName: String, errorMessage: String?, localPath: String, onDismiss: () -> Unit, performUpdate: (Boolean, String) -> Unit) {
    // AlertDialog with an empty dismissButton slot. All three actions sit in the confirm column
    // instead.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text("Choisir la mise à jour", fontWeight = FontWeight.Bold, color = AccentSecondary)
        },
        text = {
            Text(
                text = "Que voulez-vous mettre à jour ?",
                color = TextMutedDark,
                fontSize = 14.sp
            )
        },
        confirmButton = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Name-only update: performUpdate(false, "").
                TvButton(
                    text = "Mettre à jour le nom seulement",
                    variant = TvButtonVariant.PRIMARY,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { performUpdate(false, "") }
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Name and settings update: performUpdate(true, "").
                TvButton(
                    text = "Mettre à jour le nom et les paramètres",
                    variant = TvButtonVariant.SECONDARY,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { performUpdate(true, "") }
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Cancel calls the same onDismiss as tapping outside the dialog.
                TextButton(onClick = onDismiss) {
                    Text("Annuler", color = Color(0xFFFF6B6B), fontWeight = FontWeight.Bold)
                }
            }
        },
        dismissButton = {},
        containerColor = SurfaceDark
    )
}

/**
 * Validates the form for the chosen source, finds a saved playlist with the same address and login
 * (its stored link / key go back to the form through onApplyFetched; it is updated in place unless
 * forceOverwrite), applies the DNS mode (the system resolver without premium), connects through
 * the repository, saves the playlist, selects its profile and calls onLoginSuccess. Xtream is
 * checked against the server before anything is saved. stepNumber tells which control started it.
 */
internal fun CoroutineScope.launchPlaylistLogin(
    context: Context, stepNumber: Int, source: String, playlistsState: List<PlaylistConfig>, repository: PlaylistRepository,
    simpleName: String, playlistName: String, serverUrl: String, username: String, password: String,
    m3uUrl: String, jellyfinApiKey: String, localPath: String,
    forceOverwrite: Boolean, dnsMode: AppDnsMode, forcedAppDns: AppDnsMode?, onLoginSuccess: () -> Unit,
    onError: (String) -> Unit, onSuccess: (String) -> Unit, onStatus: (String) -> Unit,
    onApplyFetched: (String, String) -> Unit, onDone: () -> Unit
) {
    // The step tag appears only in this log line. The tags are 2 for the Xtream password, 3 for
    // the M3U link, 4 for the Plex token, 5 for the Jellyfin key, 6 for the local path and 7 for
    // the main button.
    Log.d("LoginScreen", "Login requested from step $stepNumber ($source)")
    // Credentials are trimmed before validation, so input made only of spaces counts as blank.
    val user = username.trim()
    val pass = password.trim()
    val rawUrl = serverUrl.trim()
    val url = (if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) rawUrl else "http://$rawUrl").trimEnd('/')
    val m3u = m3uUrl.trim()
    val token = jellyfinApiKey.trim()
    // Required fields per source. Xtream needs address, user and password; M3U needs the link;
    // Plex needs address and token; Jellyfin needs the address. Local folders and any unknown key
    // need nothing.
    val missing = when (source) {
        "XTREAM" -> if (rawUrl.isBlank() || user.isBlank() || pass.isBlank()) "Veuillez renseigner l'URL, l'identifiant et le mot de passe." else null
        "M3U" -> if (m3u.isBlank()) "Veuillez renseigner l'URL de la liste M3U." else null
        "PLEX" -> if (rawUrl.isBlank() || token.isBlank()) "Veuillez renseigner l'URL du serveur Plex et votre X-Plex-Token." else null
        "JELLYFIN" -> if (rawUrl.isBlank()) "Veuillez renseigner l'URL du serveur Jellyfin." else null
        else -> null
    }
    // The error path calls onDone before returning, so isLoading is reset even though no coroutine
    // was launched.
    if (missing != null) {
        onError(missing)
        onDone()
        return
    }
    // Name fallback chain. Example: a short name of "  " with a playlist name of "Salon" gives
    // "Salon"; when both are blank, the result is "Mon Abonnement".
    val name = simpleName.trim().ifBlank { playlistName.trim() }.ifBlank { "Mon Abonnement" }
    val existing = playlistsState.firstOrNull {
        it.sourceType == source && when (source) {
            "M3U" -> it.m3uUrl == m3u
            "LOCAL_USB" -> it.localPath == localPath.trim()
            else -> it.serverUrl.trimEnd('/') == url && it.username == user
        }
    }
    // Without forceOverwrite, the stored link (or the server address when the link is blank) and
    // the stored token are sent back to the form, and the status names the playlist being updated.
    // existingId is taken from the match either way.
    if (existing != null && !forceOverwrite) {
        onApplyFetched(existing.m3uUrl.ifBlank { existing.serverUrl }, existing.apiToken)
        onStatus("Mise à jour de « ${existing.name} »…")
    }
    // The form's state and the navigation are touched from here, so the work stays on the main thread.
    launch(Dispatchers.Main) {
        // Everything below runs inside try/finally, so onDone fires after success, failure, an
        // exception or any early return@launch.
        try {
            // forcedAppDns wins when given. Otherwise premium users keep their chosen dnsMode and
            // everyone else gets SYSTEM.
            val mode = forcedAppDns ?: if (LicenseManager.isPremium.value) dnsMode else AppDnsMode.SYSTEM
            // setDnsMode is called only when the mode actually differs, so a repeat login in the
            // same mode leaves the resolver untouched.
            if (AppDnsManager.currentDnsMode.value != mode) AppDnsManager.setDnsMode(mode)
            val manager = repository.playlistManager
            // Without a playlist manager nothing can be saved. The error is reported, and finally
            // still runs onDone.
            if (manager == null) {
                onError("Impossible d'enregistrer la source.")
                return@launch
            }
            // A matched playlist's id makes the save update that entry; null means a new entry is
            // added.
            val existingId = existing?.id
            val playlist = when (source) {
                "XTREAM" -> {
                    onStatus("Connexion au serveur…")
                    // Xtream is checked against the server before saving. The lambda forwards each
                    // progress message from connect to onStatus.
                    val result = repository.connect(url, user, pass) { onStatus(it) }
                    if (result.isFailure) {
                        // Uses the failure's own message when it has one. Nothing is saved after a
                        // failed connect.
                        onError(result.exceptionOrNull()?.message ?: "Impossible de se connecter au serveur. Vérifiez vos identifiants.")
                        return@launch
                    }
                    // Runs only after a successful connect. The other sources are saved without a
                    // server check.
                    manager.addOrUpdatePlaylist(name, url, user, pass, "", false, existingId, "XTREAM")
                }
                "M3U" -> manager.addOrUpdatePlaylist(name, m3u, "", "", m3u, true, existingId, "M3U")
                "PLEX" -> manager.addOrUpdatePlaylist(name, url, "", "", "", false, existingId, "PLEX", token)
                "JELLYFIN" -> manager.addOrUpdatePlaylist(name, url, user, pass, "", false, existingId, "JELLYFIN", token)
                else -> manager.addOrUpdatePlaylist(name, "file://local", "", "", "", false, existingId, "LOCAL_USB", "", localPath.trim().ifBlank { "/storage" })
            }
            // For Xtream, the only repository load here is the connect call above. Every other
            // source is loaded through switchToPlaylist after it is saved.
            if (source != "XTREAM") {
                onStatus("Chargement de la source…")
                repository.switchToPlaylist(playlist)
            }
            // The profile is tied to the saved playlist. The short name is passed only when it is
            // not blank, otherwise null.
            val profile = repository.ensureProfileForPlaylist(playlist, simpleName.trim().ifBlank { null })
            // The profile is selected with an empty completion callback, so navigation does not
            // wait on it.
            repository.selectProfile(profile) {}
            // Success is reported before onLoginSuccess, so the status line shows the saved name
            // if the screen is still composed.
            onSuccess("Source « ${playlist.name} » enregistrée")
            onLoginSuccess()
        } catch (e: Exception) {
            // Any exception ends up as an error message, with a default text when the exception
            // has no message.
            onError(e.message ?: "Erreur de connexion")
        } finally {
            // Resets the caller's loading state on every path out of the coroutine.
            onDone()
        }
    }
}
