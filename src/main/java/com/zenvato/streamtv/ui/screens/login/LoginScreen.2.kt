/*
 * Renders the subscription setup screen: a menu of source kinds first, then a form for the chosen
 * kind, with every field kept in a remembered MutableState holder. Submitting passes those holders
 * to performLogin. It builds one PlaylistConfig, hands it to repository.configure, runs
 * repository.syncAll on the IO dispatcher, then polls until playlists or a current server appear,
 * and finally clears the loading flag and calls onLoginSuccess. Two LaunchedEffect blocks can also
 * call onLoginSuccess when pendingPlaylistReady is true and the repository has playlists or a
 * server. sourceType "NONE" selects the menu and any other value selects the form, which is built
 * from OptionButton and LoginInput.
 */
package com.zenvato.streamtv.ui.screens.login

import android.Manifest
import android.net.Uri
import android.view.View
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.R
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.net.AppDnsMode
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.dismissSoftKeyboard
import com.zenvato.streamtv.ui.theme.GltTheme
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives the screen's state holders rather than plain values, so it reads the fields as they are
 * at submit time and writes isLoading and errorMsg back into the same state the screen renders.
 * Both the confirm button and the password field's Done action call it.
 */
private fun performLogin(
    view: View,
    keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    scope: CoroutineScope,
    sourceType: MutableState<String>,
    s_name: MutableState<String>,
    s_url: MutableState<String>,
    s_user: MutableState<String>,
    s_pass: MutableState<String>,
    s_token: MutableState<String>,
    s_filePath: MutableState<String>,
    s_epgUrl: MutableState<String>,
    repository: PlaylistRepository,
    onLoginSuccess: () -> Unit,
    s_format: MutableState<String>,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    pendingPlaylistReady: MutableState<Boolean>
) {
    keyboardController?.hide()
    // A second tap while a login coroutine is running returns here. The flag is set before launch,
    // so the guard already holds in the gap before the coroutine starts.
    if (isLoading.value) return
    isLoading.value = true
    scope.launch {
        isLoading.value = true
        // Clears any message from an earlier attempt before this one begins.
        errorMsg.value = null
        val source = sourceType.value
        
        // Nettoyer l'URL : enlever le '/' final s'il y en a un
        val cleanedUrl = if (s_url.value.endsWith("/")) {
            // removeSuffix strips a single trailing slash, so a value ending in two slashes keeps
            // one.
            s_url.value.removeSuffix("/")
        } else {
            s_url.value
        }

        // Each call gets a fresh random id, so repeated logins produce configs with distinct ids.
        // A blank name falls back to "Playlist" and blank optional fields become null. The cleaned
        // URL feeds both url and serverUrl. format is kept only for XTREAM, JELLYFIN and PLEX; for
        // those last two it carries whatever s_format holds, which is its "Xtream Codes" default
        // because only XTREAM shows the selector.
        val config = PlaylistConfig(
            id = UUID.randomUUID().toString(),
            name = s_name.value.ifBlank { "Playlist" },
            url = cleanedUrl,
            type = source,
            username = s_user.value.takeIf { it.isNotBlank() },
            password = s_pass.value.takeIf { it.isNotBlank() },
            filePath = s_filePath.value.takeIf { it.isNotBlank() },
            epgUrl = s_epgUrl.value.takeIf { it.isNotBlank() },
            xtreamToken = s_token.value.takeIf { it.isNotBlank() },
            serverUrl = cleanedUrl.takeIf { it.isNotBlank() },
            format = when (source) {
                "XTREAM" -> s_format.value
                "JELLYFIN", "PLEX" -> s_format.value
                else -> null
            }
        )
        
        // Configuration explicite des playlists
        pendingPlaylistReady.value = false
        // The repository is configured with a list holding only this config before the sync below
        // reads it.
        repository.configure(listOf(config))
        
        // A failed sync is logged and swallowed, so control still reaches the wait loop and
        // onLoginSuccess. errorMsg stays null in that case.
        try {
            android.util.Log.d("LoginScreen", "Lancement de la synchronisation...")
            // withContext moves the sync onto the IO dispatcher; the coroutine then resumes on the
            // scope's dispatcher before touching Compose state again.
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                repository.syncAll()
            }
            android.util.Log.d("LoginScreen", "Synchronisation terminee avec succes")
        } catch (e: Exception) {
            android.util.Log.e("LoginScreen", "Echec synchronisation: ${e.message}")
            // On continue quand meme, on veut que l'utilisateur puisse au moins entrer
        }
        
        // Confirmation que les playlists sont prêtes
        var attempts = 0
        // Stops at whichever comes first: a non-empty playlist list, a non-blank currentServer, or
        // 20 waits. Each check runs before its delay, so the worst case is 21 checks and 20 × 250
        // ms = 5 s of waiting.
        while (true) {
            val playlists = repository.playlistManager?.playlists?.value
            if (playlists != null && playlists.isNotEmpty()) {
                break
            }
            if (repository.currentServer.isNotBlank()) {
                break
            }
            if (attempts >= 20) {
                break
            }
            kotlinx.coroutines.delay(250)
            attempts++
        }

        // Loading is cleared and onLoginSuccess runs whichever way the loop ended, including after
        // the 5 s limit with nothing loaded.
        isLoading.value = false
        onLoginSuccess()
    }
}
/**
 * Owns all form state through remember, which keeps values across recompositions but not across a
 * configuration change such as rotation. The layout and the submit path both read this state.
 */
@Composable
fun LoginScreen(
    repository: PlaylistRepository,
    onLoginSuccess: () -> Unit
) {
    val cyan = GltTheme.colors.primary
    val textGray = GltTheme.colors.textSecondary
    
    val s_name = remember { mutableStateOf("") }
    val s_url = remember { mutableStateOf("") }
    val s_user = remember { mutableStateOf("") }
    val s_pass = remember { mutableStateOf("") }
    val s_token = remember { mutableStateOf("") }
    val s_filePath = remember { mutableStateOf("") }
    val s_epgUrl = remember { mutableStateOf("") }
    val s_selectedFile = remember { mutableStateOf<String?>(null) }
    // "NONE" shows the source menu. selectSource replaces it with a source key, and the back
    // button restores it.
    val sourceType = remember { mutableStateOf("NONE") } 
    // Only the XTREAM form exposes a selector for this value, where it can be "Xtream Codes" or
    // "M3U".
    val s_format = remember { mutableStateOf("Xtream Codes") }

    val isLoading = remember { mutableStateOf(false) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    val pendingPlaylistReady = remember { mutableStateOf(false) }
    // When there is no playlistManager or no playlists flow, a fresh empty-list state stands in,
    // so the effects below see an empty list rather than null.
    val playlists by repository.playlistManager?.playlists?.collectAsState()
        ?: mutableStateOf(emptyList<PlaylistConfig>())

    val dnsMode by appDnsMode.collectAsState()
    val isPrivateDnsActive = rememberPrivateDnsActive()
    val configuration = androidx.compose.ui.platform.LocalConfiguration.current
    // A device counts as compact if either test holds. For example, a 960×540 dp screen is compact
    // because its smallest width, 540, is under 600.
    val isCompactDevice = configuration.screenWidthDp < 900 || configuration.smallestScreenWidthDp < 600
    // The banner needs all three: a compact device, an app DNS mode of NONE, and private DNS
    // reported as active.
    val showDnsBanner = isCompactDevice &&
        dnsMode == AppDnsMode.NONE &&
        isPrivateDnsActive
    
    // The permission result is ignored; the file path is still typed into the field by hand.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    // Restarts whenever the flag or the collected playlist list changes. The flag is cleared
    // before calling onLoginSuccess, so a later restart cannot report success twice.
    LaunchedEffect(pendingPlaylistReady.value, playlists) {
        if (pendingPlaylistReady.value) {
            if (playlists.isNotEmpty() || repository.currentServer.isNotBlank()) {
                pendingPlaylistReady.value = false
                onLoginSuccess()
            }
        }
    }

    val view = androidx.compose.ui.platform.LocalView.current
    val scope = rememberCoroutineScope()
    val keyboardController = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current

    // Switches the form to the given source and clears the selected file. The name is replaced
    // only when it currently equals "Mon Abonnement", and the URL is filled only when blank, so a
    // URL typed for one source carries over when switching to another.
    val selectSource = { type: String ->
        sourceType.value = type
        s_selectedFile.value = null
        when (type) {
            "JELLYFIN" -> {
                if (s_name.value == "Mon Abonnement") s_name.value = "Serveur Jellyfin"
                // A blank URL gets a preset default with the port matching this source.
                if (s_url.value.isBlank()) s_url.value = "http://192.168.1.57:8096"
            }
            "PLEX" -> {
                if (s_name.value == "Mon Abonnement") s_name.value = "Serveur Plex"
                if (s_url.value.isBlank()) s_url.value = "http://192.168.1.57:32400"
            }
            "M3U" -> { if (s_name.value == "Mon Abonnement") s_name.value = "Playlist M3U" }
            "LOCAL_USB" -> {
                if (s_name.value == "Mon Abonnement") s_name.value = "Clé USB / Local"
            }
        }
    }

    // Keyed only on the flag. It proceeds when the playlists flow has entries or, failing that,
    // when currentServer is non-blank; otherwise it returns and waits for the flag to change.
    LaunchedEffect(pendingPlaylistReady.value) {
        if (!pendingPlaylistReady.value) return@LaunchedEffect
        val playlistManager = repository.playlistManager
        val playlistsFlow = playlistManager?.playlists
        if (playlistsFlow == null || playlistsFlow.value.isEmpty()) {
            if (repository.currentServer.isBlank()) return@LaunchedEffect
        }
        pendingPlaylistReady.value = false
        onLoginSuccess()
    }

    // Item order is header, then either the source menu or the form items, all scrolled together
    // with 32 dp of bottom padding.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(GltTheme.colors.background),
        contentPadding = PaddingValues(bottom = 32.dp)
    ) {
        item {
            Column(
                modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 32.dp, vertical = 16.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(text = "Nova ", color = textGray, style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 26.sp, fontWeight = FontWeight.Bold))
                    Text(text = "vista tv", color = cyan, style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 26.sp, fontWeight = FontWeight.Bold))
                    Text(text = "®", color = cyan, modifier = Modifier.padding(top = 6.dp), style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 10.sp, fontWeight = FontWeight.Bold))
                }
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = if (sourceType.value == "NONE") "Ajouter un abonnement" else "Configurer l'accès",
                    style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 24.sp, fontWeight = FontWeight.Bold, color = Color.White)
                )
            }
        }

        // The menu is shown only while no source has been chosen. Each option passes its source
        // key to selectSource, which switches to the form branch on the next recomposition.
        if (sourceType.value == "NONE") {
            item {
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Every option uses the same icon; only the title, subtitle and source key
                    // differ.
                    OptionButton("Serveur IPTV", "Xtream / Stalker", Icons.Default.Language) { selectSource("XTREAM") }
                    Spacer(modifier = Modifier.height(16.dp))
                    OptionButton("Cloud Jellyfin", "Bibliothèque Cloud Perso", Icons.Default.Language) { selectSource("JELLYFIN") }
                    Spacer(modifier = Modifier.height(16.dp))
                    OptionButton("Cloud Plex", "Streaming Plex", Icons.Default.Language) { selectSource("PLEX") }
                    Spacer(modifier = Modifier.height(16.dp))
                    OptionButton("Playlist M3U", "Lien Playlist", Icons.Default.Language) { selectSource("M3U") }
                    Spacer(modifier = Modifier.height(16.dp))
                    OptionButton("Clé USB / Local", "Stockage Android", Icons.Default.Language) { selectSource("LOCAL_USB") }
                }
            }
        } else {
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
                // The DNS banner and the error text share one lazy item, so they appear and scroll
                // as a unit above the form.
                if (showDnsBanner) {
                    DnsRecommendationBanner(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp))
                }
                if (errorMsg.value != null) {
                    // The non-null assertion follows the null check just above it, and both read
                    // the same state within one composition.
                    Text(
                        text = errorMsg.value!!, modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                        color = Color.Red, style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 14.sp), textAlign = TextAlign.Center
                    )
                }
            }
            item {
                val heightMod = Modifier.fillMaxWidth()
                Column(modifier = heightMod) {
                    // Ouvre la page de téléchargement de VLC
                    Button(
                        onClick = {
                            try {
                                // Opens an external download page through an ACTION_VIEW intent.
                                // FLAG_ACTIVITY_NEW_TASK is set because it starts from the view's
                                // context. Focus is cleared and the keyboard hidden first. Any
                                // exception, such as no app being able to handle the intent, is
                                // swallowed without feedback.
                                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
                                intent.data = Uri.parse("https://www.videolan.org/vlc/download-android.html")
                                intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                                focusManager.clearFocus()
                                keyboardController?.hide()
                                view.context.startActivity(intent)
                            } catch (e: Exception) {}
                        },
                        modifier = Modifier.fillMaxWidth().height(50.dp).padding(vertical = 4.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF8800)),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Text("Télécharger VLC Manuellement (Android)", style = TextStyle(fontFamily = GltTheme.fonts.body, fontWeight = FontWeight.Bold))
                    }

                    LoginInput(stringResource(R.string.label_nom), s_name.value, Icons.Default.AccountCircle, false, onValueChange = { s_name.value = it })
                    // The stream-format selector appears only for XTREAM; its choice is copied
                    // into PlaylistConfig.format on submit.
                    if (sourceType.value == "XTREAM") {
                        Column(modifier = Modifier.fillMaxWidth().border(1.dp, Color(0xFF3498DB), RoundedCornerShape(4.dp)).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("FORMAT DU LIEN (STREAM)", style = TextStyle(color = Color(0xFF3498DB), fontSize = 12.sp))
                            Row {
                                // Both the row's click and the radio button's click write the same
                                // value, so tapping the label or the button selects that format.
                                listOf("Xtream Codes", "M3U").forEach { fmt ->
                                    Row(modifier = Modifier.padding(8.dp).clickable { s_format.value = fmt }, verticalAlignment = Alignment.CenterVertically) {
                                        RadioButton(selected = s_format.value == fmt, onClick = { s_format.value = fmt }, colors = RadioButtonDefaults.colors(selectedColor = Color(0xFF3498DB)), modifier = Modifier.size(14.dp))
                                        Text(fmt, color = if (s_format.value == fmt) Color.White else textGray, style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 12.sp), modifier = Modifier.padding(start = 4.dp))
                                    }
                                }
                            }
                        }
                    }
                    // LOCAL_USB swaps the URL field for a file path field, which fills filePath
                    // instead of url. XTREAM labels the URL field "Serveur".
                    if (sourceType.value != "LOCAL_USB") {
                        LoginInput(if (sourceType.value == "XTREAM") "Serveur" else "Lien d'accès", s_url.value, Icons.Default.Language, false, onValueChange = { s_url.value = it })
                    } else {
                        // The trailing icon asks for READ_EXTERNAL_STORAGE through the launcher
                        // declared above.
                        LoginInput(stringResource(R.string.label_file_path), s_filePath.value, Icons.Default.Folder, false, onValueChange = { s_filePath.value = it }, trailingIcon = {
                            IconButton(onClick = { 
                                // Demande l'accès au stockage
                                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                            }) { Icon(Icons.Default.Computer, null, tint = cyan) }
                        })
                    }
                    // Credentials and the EPG field exist only in the XTREAM form. For other
                    // sources s_user, s_pass and s_epgUrl keep whatever was typed earlier and are
                    // still sent, becoming null only if blank.
                    if (sourceType.value == "XTREAM") {
                        LoginInput("Identifiant", s_user.value, Icons.Default.Person, false, onValueChange = { s_user.value = it })
                        // Done on the password field hides the keyboard and clears focus, then
                        // runs the same submit as the confirm button.
                        LoginInput("Mot de passe", s_pass.value, Icons.Default.Lock, true, onValueChange = { s_pass.value = it }, keyboardActions = KeyboardActions(onDone = {
                            // Ferme le clavier puis lance la connexion
                            view.dismissSoftKeyboard(keyboardController, focusManager)
                            performLogin(view, keyboardController, scope, sourceType, s_name, s_url, s_user, s_pass, s_token, s_filePath, s_epgUrl, repository, onLoginSuccess, s_format, isLoading, errorMsg, pendingPlaylistReady)
                        }))
                        LoginInput("EPG (XMLTV) - Optionnel", s_epgUrl.value, Icons.Default.Tv, false, onValueChange = { s_epgUrl.value = it })
                    } else if (sourceType.value == "STALKER") {
                        Text("Ajout Stalker Portal (Bientôt disponible)", color = Color.Yellow, style = TextStyle(fontSize = 12.sp))
                    }
                    // The local-files note appears only for LOCAL_USB; the M3U, JELLYFIN and PLEX
                    // notes come from the when below.
                    if (sourceType.value == "LOCAL_USB") {
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Language, null, tint = Color(0xFF2980B9), modifier = Modifier.size(24.dp))
                            Spacer(modifier = Modifier.width(8.dp))
                            Text("Lecture des fichiers locaux", style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 14.sp, color = Color(0xFF2980B9), fontWeight = FontWeight.Bold))
                        }
                    }
                    if (sourceType.value == "M3U" || sourceType.value == "JELLYFIN" || sourceType.value == "PLEX") {
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Language, null, tint = Color(0xFF2980B9), modifier = Modifier.size(24.dp))
                            Spacer(modifier = Modifier.width(8.dp))
                            // The else branch yields an empty message, but the surrounding if
                            // already limits this block to the three listed sources.
                            val msg = when (sourceType.value) { "M3U" -> "Lecture Playlist brute"; "JELLYFIN" -> "Intégration Jellyfin native"; "PLEX" -> "Intégration Plex native"; else -> "" }
                            Text(msg, style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 14.sp, color = Color(0xFF2980B9), fontWeight = FontWeight.Bold))
                        }
                    }
                    Spacer(modifier = Modifier.height(32.dp))
                    // Disabled only for STALKER. It stays enabled while loading and shows a
                    // spinner, so double submission is stopped by the isLoading guard in
                    // performLogin.
                    Button(
                        onClick = { performLogin(view, keyboardController, scope, sourceType, s_name, s_url, s_user, s_pass, s_token, s_filePath, s_epgUrl, repository, onLoginSuccess, s_format, isLoading, errorMsg, pendingPlaylistReady) },
                        enabled = sourceType.value != "STALKER", modifier = Modifier.fillMaxWidth().height(50.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = cyan, disabledContainerColor = Color(0xFF333333)),
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        if (isLoading.value) CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.Black)
                        else Text("CONFIRMER LA CONNEXION", style = TextStyle(fontFamily = GltTheme.fonts.body, fontWeight = FontWeight.Bold, color = Color.Black))
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Going back resets only sourceType; every typed field keeps its value for the
                    // next source chosen.
                    TextButton(onClick = { sourceType.value = "NONE" }, modifier = Modifier.fillMaxWidth()) {
                        Text("← Retour au menu", color = textGray, textAlign = TextAlign.Center, style = TextStyle(fontFamily = GltTheme.fonts.body, fontSize = 14.sp))
                    }
                }
            }
        }
    }
}

/**
 * The card is clipped to its rounded shape before clickable is applied, so the click ripple
 * follows the rounded corners instead of a square.
 */
@Composable
private fun OptionButton(title: String, sub: String, icon: ImageVector, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).height(64.dp).clip(RoundedCornerShape(8.dp)).clickable { onClick() },
        colors = CardDefaults.cardColors(containerColor = Color.Transparent), elevation = CardDefaults.cardElevation(0.dp),
        border = BorderStroke(1.dp, Color.DarkGray)
    ) {
        Row(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = Color(0xFF20BEFF), modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                Text(title, style = TextStyle(fontFamily = GltTheme.fonts.body, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold))
                Text(sub, style = TextStyle(fontFamily = GltTheme.fonts.body, color = GltTheme.colors.textSecondary, fontSize = 12.sp))
            }
        }
    }
}

/**
 * A single-line outlined field with a fixed cyan accent. Setting password masks the text with
 * PasswordVisualTransformation. The trailing icon and keyboard actions are optional, and keyboard
 * actions default to KeyboardActions.Default.
 */
@Composable
private fun LoginInput(label: String, value: String, icon: ImageVector, password: Boolean, onValueChange: (String) -> Unit, trailingIcon: @Composable (() -> Unit)? = null, keyboardActions: KeyboardActions = KeyboardActions.Default) {
    OutlinedTextField(
        value = value, onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp), label = { Text(label) },
        leadingIcon = { Icon(imageVector = icon, contentDescription = null, tint = Color(0xFF20BEFF)) },
        trailingIcon = trailingIcon,
        textStyle = TextStyle(fontFamily = GltTheme.fonts.body, color = Color.White),
        singleLine = true, shape = RoundedCornerShape(4.dp),
        keyboardActions = keyboardActions,
        visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
            focusedBorderColor = Color(0xFF20BEFF), unfocusedBorderColor = Color.DarkGray, cursorColor = Color(0xFF20BEFF)
        )
    )
}

/**
 * Builds the same field as LoginInput, but takes its accent from the theme's primary color and
 * accepts no keyboard actions. Its internal visibility lets other code in the module reuse it.
 */
@Composable
internal fun GltInput(label: String, value: String, icon: ImageVector, password: Boolean, onValueChange: (String) -> Unit, trailingIcon: @Composable (() -> Unit)? = null) {
    val cyan = GltTheme.colors.primary
    OutlinedTextField(
        value, onValueChange, Modifier.fillMaxWidth().padding(bottom = 20.dp), label = { Text(label) }, leadingIcon = { Icon(icon, contentDescription = null, tint = cyan) },
        trailingIcon = trailingIcon, textStyle = TextStyle(fontFamily = GltTheme.fonts.body, color = Color.White), singleLine = true, shape = RoundedCornerShape(4.dp),
        visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent, focusedBorderColor = cyan, unfocusedBorderColor = Color.DarkGray, cursorColor = cyan)
    )
}
