/*
 * Builds Compose dialogs: an account-details view, a label/value row, a form for adding a playlist
 * source and a playlist picker. Each dialog function creates remembered state and passes it, with
 * the caller's callbacks, to a body composable inside ModalHost, which also receives onDismiss.
 * The source form holds eleven focus requesters. It picks the next one to focus from compilerLabel
 * and the selected source type, and asks once for focus on the first requester when it enters
 * composition. Remembered state lives while a dialog stays in composition and returns to its
 * defaults when the dialog is shown again.
 */
package app.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.effects.ThemeColors

@Composable
fun showAccountDetails(username: String, server: String, tag: String, label: String, onLogout: () -> Unit, onDismiss: () -> Unit) {
    // Only onDismiss reaches ModalHost; onLogout goes to the content alone.
    ModalHost(onDismiss) {
        AccountDetailsContent(username, server, tag, label, onLogout)
    }
}

@Composable
fun InfoRow(label: String, value: String) {
    // SpaceBetween pushes the label to the start and the value to the end of the full-width row,
    // and both are centred vertically.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = ThemeColors.white, fontSize = 14.sp)
        Text(value, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
fun PlaylistSourceForm(compilerLabel: Int, onSave: (PlaylistSource) -> Unit, onDismiss: () -> Unit) {
    // The form opens with the Xtream type selected and the server and local-path fields prefilled.
    // Recomposition keeps these values, but they reset when the form leaves composition.
    val selectedType = remember { mutableStateOf("XTREAM") }
    val playlistName = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val serverUrl = remember { mutableStateOf("http://") }
    val password = remember { mutableStateOf("") }
    val m3uUrl = remember { mutableStateOf("") }
    val shareName = remember { mutableStateOf("") }
    val token = remember { mutableStateOf("") }
    val localPath = remember { mutableStateOf("/storage") }
    val passwordVisible = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    val view = LocalView.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Rebuilt only when the view, keyboard controller or focus manager changes. Compose focus is
    // cleared first, then the software keyboard is hidden, which is skipped when the controller is
    // null, and then the Android view drops focus.
    val closeKeyboard: () -> Unit = remember(view, keyboardController, focusManager) {
        {
            focusManager.clearFocus()
            keyboardController?.hide()
            view.clearFocus()
        }
    }
    val onKeyboardDone: KeyboardActionScope.() -> Unit = { closeKeyboard() }
    val onKeyboardNext: KeyboardActionScope.() -> Unit = { closeKeyboard() }
    val onKeyboardGo: KeyboardActionScope.() -> Unit = { closeKeyboard() }
    val onKeyboardSearch: KeyboardActionScope.() -> Unit = { closeKeyboard() }
    val defaultKeyboardActions = KeyboardActions.Default
    val defaultKeyboardOptions = KeyboardOptions.Default

    // First elements are the values stored in selectedType and matched by the when blocks below;
    // second elements are display text. The list is built once and not rebuilt on recomposition.
    val trackList = remember {
        listOf(
            "XTREAM" to "\uD83D\uDCFA Xtream",
            "M3U" to "\uD83D\uDD17 Lien M3U",
            "PLEX" to "\uD83C\uDFAC Plex",
            "JELLYFIN" to "\uD83E\uDEBC Jellyfin",
            "SMB_NAS" to "\uD83D\uDDC4\uFE0F NAS SMB",
            "LOCAL_USB" to "\uD83D\uDCBE Cl\u00E9 USB / Local"
        )
    }

    // One remembered requester per focusable element of the form.
    val focusRequesters = List(11) { remember { FocusRequester() } }

    // From step 1 on the third requester gets focus; before that, the first field of the selected source type.
    val nextFocus = if (compilerLabel >= 1) {
        // For example, compilerLabel 2 gives focusRequesters[2] whatever the type, while
        // compilerLabel 0 with "LOCAL_USB" gives focusRequesters[8].
        focusRequesters[2]
    } else {
        when (selectedType.value) {
            "M3U" -> focusRequesters[6]
            "LOCAL_USB" -> focusRequesters[8]
            else -> focusRequesters[3]
        }
    }
    // Uses the same type mapping as the fallback above but ignores compilerLabel. With
    // compilerLabel 1 and "M3U", nextFocus is index 2 while this is index 6. Both values are
    // recomputed whenever selectedType changes.
    val firstFieldFocus = when (selectedType.value) {
        "M3U" -> focusRequesters[6]
        "LOCAL_USB" -> focusRequesters[8]
        else -> focusRequesters[3]
    }

    // Keyed on Unit, so this runs once per entry into composition and not on a type change.
    // requestFocus needs focusRequesters[0] attached to a node by the body, which receives it as
    // an argument.
    LaunchedEffect(Unit) {
        focusRequesters[0].requestFocus()
    }

    Modifier.onFocusChanged { }.onKeyEvent { false }

    ModalHost(onDismiss, ModalProperties(3)) {
        // The count of eleven requesters must stay fixed across recompositions, because each
        // remember call is matched by its position.
        PlaylistSourceFormBody(
            nextFocus, focusRequesters[1], keyboardController, view, compilerLabel, firstFieldFocus,
            focusRequesters[2], focusRequesters[3], focusRequesters[4], focusRequesters[5], focusRequesters[6],
            focusRequesters[7], focusRequesters[8], trackList, focusRequesters[0], selectedType, errorMessage,
            serverUrl, playlistName, username, password, m3uUrl, passwordVisible, focusRequesters[10],
            shareName, token, localPath, focusRequesters[9], onDismiss, onSave
        )
    }
}

@Composable
fun PlaylistPicker(
    playlists: List<String>,
    onSave: (String, String, Boolean, Int, String?, String?) -> Unit,
    onDismiss: () -> Unit
) {
    // A new playlist starts with an empty name, a preset colour, contribute off,
    // refreshIntervalHours at 10, and no PIN or proxy.
    val name = remember { mutableStateOf("") }
    val colorHex = remember { mutableStateOf("#E50914") }
    val isContributeType = remember { mutableStateOf(false) }
    val refreshIntervalHours = remember { mutableStateOf(10) }
    val parentalPin = remember { mutableStateOf<String?>(null) }
    val proxyHost = remember { mutableStateOf<String?>(null) }

    // The scroll position is remembered across recompositions and handed to the body.
    val scrollState = rememberScrollState()

    ModalHost(onDismiss) {
        // The parameter types of onSave match, in order, the value types of the six state holders
        // passed just before it.
        PlaylistPickerBody(scrollState, playlists, onDismiss, name, colorHex, isContributeType, refreshIntervalHours, parentalPin, proxyHost, onSave)
    }
}
