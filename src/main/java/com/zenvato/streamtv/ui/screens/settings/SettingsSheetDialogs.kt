/*
 * Dialogs opened from the settings sheet. Each one is shown while its caller decides, and closes
 * by calling a dismiss lambda or clearing a flag it was given. They collect repository flows as
 * state, so their lists and values redraw when the repository changes, and they call repository
 * setters directly on clicks. Profile and playlist switches go through shared helpers, launched in
 * scopes bound to the dialog. The PIN dialog starts with an empty field whenever its title or mode
 * changes.
 */
package com.zenvato.streamtv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.update.AppUpdateInfo
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.data.repository.VideoPlayerEngine
import com.zenvato.streamtv.ui.components.ConfirmDeleteButton
import com.zenvato.streamtv.ui.components.DeleteConfirmText
import com.zenvato.streamtv.ui.components.DeletePlaylistButton
import com.zenvato.streamtv.ui.components.ProfileSelectAction
import com.zenvato.streamtv.ui.components.ProfileSwitchClick
import com.zenvato.streamtv.ui.components.switchPlaylistAndDismiss
import com.zenvato.streamtv.ui.components.switchPlaylistAndSelectProfile
import com.zenvato.streamtv.ui.screens.login.LoginScreen
import com.zenvato.streamtv.ui.screens.profile.ProfileCardClickAction
import com.zenvato.streamtv.ui.screens.profile.isLockedFreeProfile
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.StatusDanger
import com.zenvato.streamtv.ui.theme.TextMutedDark
import kotlinx.coroutines.launch

/** A row of a dialog: title, a line below it and the value at the end. */
@Composable
private fun DialogRow(title: String, subtitle: String? = null, valueText: String? = null, isOn: Boolean = false, onClick: () -> Unit) {
    // The button fills the width and the text column takes weight(1f), which pushes the value text
    // to the right end of the row.
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.weight(1f)) {
            Text(title)
            if (subtitle != null) Text(subtitle, color = TextMutedDark)
        }
        // isOn colours the value with the accent; otherwise the value is muted.
        if (valueText != null) Text(valueText, color = if (isOn) AccentBlue else TextMutedDark)
    }
}

/**
 * Profiles of the account: picking one makes it active and, once the switch is done, leaves the hub for profile
 * selection. As on the profile screen, without premium every profile but the first is locked: it opens the account dialog.
 */
@Composable
internal fun ProfileSwitchDialog(
    repository: PlaylistRepository,
    profiles: List<UserProfile>,
    activeProfile: UserProfile?,
    isPremiumUser: State<Boolean>,
    showAccountDialog: MutableState<Boolean>,
    onProfileChange: () -> Unit,
    onDismiss: () -> Unit
) {
    // The profile whose switch is under way, or null. It is shared with each row's click handler
    // along with onSelect.
    val switchingToProfile = remember { mutableStateOf<UserProfile?>(null) }
    // After a switch: this dialog closes first, then the hub is left for profile selection.
    val onSwitched: (UserProfile) -> Unit = { onDismiss(); onProfileChange() }
    // Lock status comes from the profile's place in the list and the premium state. The card
    // action gets it along with the account dialog flag and the switch action, which it may run.
    val onSelect: (UserProfile) -> Unit = { profile ->
        val isLocked = isLockedFreeProfile(profiles, profile, isPremiumUser.value)
        ProfileCardClickAction(isLocked, repository, profile, showAccountDialog, isPremiumUser, ProfileSelectAction(onSwitched, profile))()
        // No switch runs for a locked profile, so the rows stay clickable.
        if (isLocked) switchingToProfile.value = null
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Changer de profil") },
        text = {
            LazyColumn(Modifier.heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by profile id. The active profile is matched by id, so a copy
                // with the same id still shows as ACTIF.
                items(profiles, key = { it.id }) { profile ->
                    DialogRow(
                        title = profile.name + if (profile.isKids) " (Enfants)" else "",
                        valueText = if (profile.id == activeProfile?.id) "ACTIF" else "Choisir",
                        isOn = profile.id == activeProfile?.id,
                        onClick = ProfileSwitchClick(profile, onSelect, switchingToProfile)
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = { onDismiss(); onProfileChange() }) { Text("Tous les profils") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Annuler") } }
    )
}

/** The sources: activate one (the sheet closes on the new catalogue), delete it after a confirmation, or add one. */
@Composable
internal fun ManagePlaylistsDialog(
    repository: PlaylistRepository,
    playlists: List<PlaylistConfig>,
    activePlaylist: PlaylistConfig?,
    statusMessage: MutableState<String>,
    showPlaylistDialog: MutableState<Boolean>,
    onDismiss: () -> Unit
) {
    // Switches launched here run in this dialog's scope and are cancelled if the dialog leaves
    // composition.
    val scope = rememberCoroutineScope()
    val showAddPlaylistDialog = remember { mutableStateOf(false) }
    // Dismissing from outside clears only showPlaylistDialog; the sheet's onDismiss is passed to
    // the switch helpers only.
    AlertDialog(
        onDismissRequest = { showPlaylistDialog.value = false },
        title = { Text("Sources de lecture (${playlists.size})") },
        text = {
            LazyColumn(Modifier.heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keyed by id, which also keeps each item's remembered confirmation flag with its
                // own source.
                items(playlists, key = { it.id }) { playlist ->
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        DialogRow(
                            title = playlist.name,
                            subtitle = playlist.serverUrl.ifBlank { playlist.m3uUrl },
                            valueText = if (playlist.id == activePlaylist?.id) "ACTIVE" else "Activer",
                            isOn = playlist.id == activePlaylist?.id,
                            onClick = { scope.launch { switchPlaylistAndDismiss(repository, playlist, onDismiss, showPlaylistDialog) } }
                        )
                        // Remembered per item, so asking to delete one source leaves the other
                        // rows unchanged until that item's buttons reset it.
                        val showConfirmDelete = remember { mutableStateOf(false) }
                        if (!showConfirmDelete.value) ConfirmDeleteButton(showConfirmDelete) { Text("Supprimer « ${playlist.name} »") }
                        else {
                            DeleteConfirmText(playlist)
                            Row {
                                TextButton(onClick = { showConfirmDelete.value = false }) { Text("Annuler") }
                                // The status line changes only when deletePlaylist reports
                                // success.
                                DeletePlaylistButton({ if (repository.deletePlaylist(it.id)) statusMessage.value = "Source supprimée : ${it.name}" }, playlist, showConfirmDelete) { Text("Supprimer") }
                            }
                        }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { showPlaylistDialog.value = false }) { Text("Fermer") } },
        dismissButton = { TextButton(onClick = { showAddPlaylistDialog.value = true }) { Text("Ajouter une source") } }
    )
    // The add dialog is the app's login form; once it saved the source, the new playlist and its profile become active.
    if (showAddPlaylistDialog.value) Dialog({ showAddPlaylistDialog.value = false }, DialogProperties(usePlatformDefaultWidth = false)) {
        // Full-width window, since DialogProperties turns off the platform's default dialog width.
        LoginScreen(repository) {
            // Reads the active playlist once the form has finished. If none is set, nothing is
            // launched and the add dialog stays open.
            repository.playlistManager.activePlaylist.value?.let { newConfig ->
                scope.launch { switchPlaylistAndSelectProfile(repository, newConfig, repository.ensureProfileForPlaylist(newConfig), onDismiss, showAddPlaylistDialog, showPlaylistDialog) }
            }
        }
    }
}

/**
 * The four-digit parental PIN: in creation mode the code is stored (empty or 0000 turns the PIN off), else it is
 * checked and a wrong one is refused. [onSuccess] runs after the dialog closed, so it may open it again.
 */
@Composable
internal fun ParentalPinDialog(
    repository: PlaylistRepository,
    title: String,
    subtitle: String,
    isCreationMode: Boolean,
    onSuccess: () -> Unit,
    onDismiss: () -> Unit
) = key(title, isCreationMode) {
    // The body sits inside key(title, isCreationMode), so these values start fresh when the dialog
    // is shown with another title or mode; typed digits and errors do not carry over.
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(subtitle)
                OutlinedTextField(
                    value = pin,
                    onValueChange = { pin = it.filter(Char::isDigit).take(4); error = null },
                    label = { Text("Code PIN") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth()
                )
                error?.let { Text(it, color = StatusDanger) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                when {
                    // Order matters: in creation mode an empty field or 0000 clears the PIN before
                    // the length check, so 0000 is never stored, and one to three digits only show
                    // the error. Outside creation mode the repository checks the PIN, and a wrong
                    // one also empties the field.
                    isCreationMode && (pin.isEmpty() || pin == "0000") -> { repository.setParentalPin(null); onDismiss(); onSuccess() }
                    isCreationMode && pin.length == 4 -> { repository.setParentalPin(pin); onDismiss(); onSuccess() }
                    isCreationMode -> error = "Le code PIN doit comporter 4 chiffres."
                    repository.verifyParentalPin(pin) -> { onDismiss(); onSuccess() }
                    else -> { error = "Code PIN incorrect."; pin = "" }
                }
            }) { Text("Valider") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Annuler") } }
    )
}

/** Every category of the catalogue (live, films, series); a click hides or shows it for the active profile. */
@Composable
internal fun CategoryFilterDialog(repository: PlaylistRepository, onDismiss: () -> Unit) {
    // Each flow is collected as state, so the list and the hidden marks redraw as soon as the
    // repository changes them.
    val live by repository.allLiveCategories.collectAsState()
    val vod by repository.allVodCategories.collectAsState()
    val series by repository.allSeriesCategories.collectAsState()
    val hiddenIds by repository.hiddenCategoryIds.collectAsState()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Filtrer les catégories") },
        text = {
            LazyColumn(Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Live, then film, then series categories in one unkeyed list; a category counts
                // as hidden when its id is in hiddenIds.
                items(live + vod + series) { category ->
                    val hidden = category.categoryId in hiddenIds
                    DialogRow(
                        title = category.categoryName,
                        valueText = if (hidden) "MASQUÉE" else "VISIBLE",
                        isOn = !hidden,
                        onClick = { repository.toggleCategoryVisibility(category.categoryId) }
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Fermer") } },
        dismissButton = { TextButton(onClick = { repository.resetHiddenCategories() }) { Text("Tout afficher") } }
    )
}

/** The decoding engine for live channels and for films/series, each cycling through the engines. */
@Composable
internal fun PlayerEngineDialog(repository: PlaylistRepository, statusMessage: MutableState<String>, onDismiss: () -> Unit) {
    val liveEngine by repository.livePlayerEngine.collectAsState()
    val vodEngine by repository.vodPlayerEngine.collectAsState()
    // Steps through the engine enum in declaration order and wraps after the last one. With three
    // engines, for example, ordinal 2 gives (2 + 1) % 3 = 0, the first engine.
    fun next(engine: VideoPlayerEngine) = VideoPlayerEngine.values()[(engine.ordinal + 1) % VideoPlayerEngine.values().size]
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Moteur de décodage Vidéo") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                DialogRow(title = "Chaînes en direct", subtitle = liveEngine.label, valueText = liveEngine.badge, onClick = {
                    repository.setLivePlayerEngine(next(liveEngine))
                    statusMessage.value = "Moteur Direct : ${repository.livePlayerEngine.value.label}"
                })
                DialogRow(title = "Films & Séries (VOD)", subtitle = vodEngine.label, valueText = vodEngine.badge, onClick = {
                    repository.setVodPlayerEngine(next(vodEngine))
                    statusMessage.value = "Moteur VOD : ${repository.vodPlayerEngine.value.label}"
                })
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Fermer") } }
    )
}

/** Why a premium option is refused in the free version. */
@Composable
internal fun PremiumUpgradeDialog(reason: String, onDismiss: () -> Unit) {
    // Shows the reason stored by the gated row; its single button only closes it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("👑 Option Premium") },
        text = { Text(reason) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Compris") } }
    )
}

/** A newer version: its notes, the download button, then the download's progress. */
@Composable
internal fun ManualUpdateDialog(
    info: AppUpdateInfo,
    isDownloading: Boolean,
    progress: Float,
    onDownload: () -> Unit,
    onDismiss: () -> Unit
) {
    // Both buttons are disabled while downloading. An outside dismissal still calls onDismiss, and
    // the caller decides whether to honour it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Mise à jour disponible : v${info.latestVersionName}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(info.releaseNotes)
                if (isDownloading) {
                    // progress is passed as a lambda, so the bar reads the latest fraction when it
                    // draws.
                    LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
                    // progress is a fraction and toInt truncates, so 0.375 shows "37 %".
                    Text("Téléchargement : ${(progress * 100).toInt()} %")
                }
            }
        },
        confirmButton = { TextButton(onClick = onDownload, enabled = !isDownloading) { Text("Télécharger") } },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !isDownloading) { Text("Plus tard") } }
    )
}
