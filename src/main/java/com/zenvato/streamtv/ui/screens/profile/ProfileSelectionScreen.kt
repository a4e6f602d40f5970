/*
 * Draws the profile picker and its overlays. ProfileSelectionScreen owns every form state holder
 * and passes them down. profileSelectionContent fills the LazyRow with profile cards and the add
 * card, and their click actions prefill those holders and raise a flag. The screen then draws
 * ProfileForm over everything for adding or editing, or shows the cloud sync dialog. Saves go
 * through repository.addProfile or updateProfile, and the cards redraw from the repository's
 * userProfiles flow. LicenseManager's premium flag decides which cards act, whether the
 * subscription picker shows, and whether a second profile may be added.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.CloudSyncDialog
import com.zenvato.streamtv.ui.components.TvButton
import com.zenvato.streamtv.ui.components.TvButtonVariant
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Who is watching: one card a profile, then the add card. Choosing a profile selects it in the
 * repository and calls onRequestEdit; onRequestAdd opens the source form. Without premium only the
 * first profile is usable and a second one can't be added: the cloud sync / account dialog opens.
 */
@Composable
fun ProfileSelectionScreen(
    repository: PlaylistRepository,
    onRequestAdd: () -> Unit,
    onRequestEdit: () -> Unit
) {
    val profiles = repository.userProfiles.collectAsState()
    // With no playlistManager, an empty flow kept across recompositions stands in, so the
    // subtitles and form fall back to their no-playlist texts.
    val playlists = (repository.playlistManager?.playlists ?: remember { MutableStateFlow(emptyList<PlaylistConfig>()) }).collectAsState()
    val isPremiumUser = LicenseManager.isPremium.collectAsState()
    val showCloudSyncDialog = remember { mutableStateOf(false) }
    val newProfileName = remember { mutableStateOf("") }
    val selectedPlaylistId = remember { mutableStateOf<String?>(null) }
    // The starting colour; the add card replaces it with a random pick from its palette every time
    // it opens the form.
    val selectedColorHex = remember { mutableStateOf("#E50914") }
    val isKidsProfile = remember { mutableStateOf(false) }
    // 10 is one of PEGI_LEVELS, so the form's cycling button starts from a known index.
    val maxPegi = remember { mutableStateOf(10) }
    val isAddingProfile = remember { mutableStateOf(false) }
    val editingProfile = remember { mutableStateOf<UserProfile?>(null) }
    val firstProfileFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so this runs once, on first composition. requestFocus throws if no node holds
    // the requester yet, and that failure is swallowed. The requester sits on the first profile
    // tile, or on the add tile when the list is empty.
    LaunchedEffect(Unit) {
        try { firstProfileFocusRequester.requestFocus() } catch (_: Exception) {}
    }

    Box(
        modifier = Modifier.fillMaxSize().background(BackgroundDark),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Qui regarde ?", color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(32.dp))
            // Every form holder goes into the row content, because card and add-card clicks
            // prefill them before opening an overlay.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                content = ProfileSelectionListContent(
                    isPremiumUser, firstProfileFocusRequester, profiles, repository, onRequestEdit, playlists,
                    showCloudSyncDialog, newProfileName, selectedPlaylistId, selectedColorHex, isKidsProfile,
                    maxPegi, isAddingProfile, editingProfile
                )
            )
            Spacer(modifier = Modifier.height(32.dp))
            TvButton(
                text = "➕ Ajouter un abonnement",
                variant = TvButtonVariant.SECONDARY,
                modifier = Modifier.width(320.dp),
                onClick = onRequestAdd
            )
        }

        // Drawn after the Column inside the Box, so the form covers the row; a tap on its dimmed
        // backdrop goes to detectAddProfileTaps.
        if (isAddingProfile.value) {
            ProfileForm(
                title = "Nouveau profil",
                closeTaps = Modifier.pointerInput(Unit) { detectAddProfileTaps(isAddingProfile) },
                name = newProfileName, playlists = playlists.value, isPremium = isPremiumUser.value,
                selectedPlaylistId = selectedPlaylistId, isKids = isKidsProfile, maxPegi = maxPegi,
                onCancel = { setIsAddingProfile(isAddingProfile, false) },
                onSave = {
                    repository.addProfile(
                        newProfileName.value.trim().ifBlank { "Profil ${profiles.value.size + 1}" },
                        selectedColorHex.value, selectedPlaylistId.value, isKidsProfile.value, maxPegi.value
                    )
                    setIsAddingProfile(isAddingProfile, false)
                }
            )
        }
        // The edit form shares selectedPlaylistId, isKidsProfile and maxPegi with the add form, so
        // it shows whatever last wrote them. Only the name is separate: it is rebuilt from
        // profile.name whenever profile.id changes.
        editingProfile.value?.let { profile ->
            val editName = remember(profile.id) { mutableStateOf(profile.name) }
            // Saving copies the profile with the edited fields, so its id and colour stay as they
            // were. A blank name keeps the old one.
            ProfileForm(
                title = "Modifier le profil",
                closeTaps = Modifier.pointerInput(Unit) { detectEditTaps(editingProfile) },
                name = editName, playlists = playlists.value, isPremium = isPremiumUser.value,
                selectedPlaylistId = selectedPlaylistId, isKids = isKidsProfile, maxPegi = maxPegi,
                onCancel = { setEditingProfile(editingProfile, null) },
                onSave = {
                    repository.updateProfile(
                        profile.copy(
                            name = editName.value.trim().ifBlank { profile.name },
                            assignedPlaylistId = selectedPlaylistId.value,
                            isKids = isKidsProfile.value,
                            maxPegi = maxPegi.value
                        )
                    )
                    setEditingProfile(editingProfile, null)
                }
            )
        }
        // Confirm and dismiss both just hide the dialog; any sync work is left to CloudSyncDialog
        // itself.
        if (showCloudSyncDialog.value) {
            CloudSyncDialog(
                repository = repository,
                onConfirm = { setShowCloudSyncDialog(showCloudSyncDialog, false) },
                onDismiss = { setShowCloudSyncDialog(showCloudSyncDialog, false) }
            )
        }
    }
}

/**
 * The row's items: every profile card (subtitle, focus and the click/edit actions as the free tier
 * allows), then the add card.
 */
internal fun profileSelectionContent(
    isPremiumUser: State<Boolean>,
    firstProfileFocusRequester: FocusRequester,
    profiles: State<List<UserProfile>>,
    repository: PlaylistRepository,
    onDone: () -> Unit,
    playlists: State<List<PlaylistConfig>>,
    showCloudSyncDialog: MutableState<Boolean>,
    newProfileName: MutableState<String>,
    selectedPlaylistId: MutableState<String?>,
    selectedColorHex: MutableState<String>,
    isKidsProfile: MutableState<Boolean>,
    maxPegi: MutableState<Int>,
    isAddingProfile: MutableState<Boolean>,
    editingProfile: MutableState<UserProfile?>,
    listScope: LazyListScope
) {
    // Read once for the item count and keys. Each item then reads the list again, so lock and
    // first-card checks use the current list.
    val items = readProfiles(profiles)
    // Keys are profile ids; LazyRow rejects two items with the same key, so ids must be unique
    // within the list.
    listScope.items(
        items.size,
        key = { index -> items[index].id },
        contentType = ProfileItemContentType(ProfilesNullContentType(), items)
    ) { index ->
        val profile = items[index]
        // indexOf finds the first equal entry. A card is first only if its profile matches
        // position 0.
        val isFirst = readProfiles(profiles).indexOf(profile) == 0
        // Without premium only the first profile is usable
        val isLockedFree = isLockedFreeProfile(readProfiles(profiles), profile, readIsPremium(isPremiumUser))
        // The first matching branch wins. A locked card always reads as premium. A free user's
        // usable card shows the first playlist's name. A premium profile with assignedPlaylistId
        // "NONE" shows "Aucun abonnement". Any other id not found among the playlists, null
        // included, shows "Tous abonnements".
        val subText = when {
            isLockedFree -> "\uD83D\uDD12 Profil Premium"
            !readIsPremium(isPremiumUser) -> readPlaylists(playlists).firstOrNull()?.name ?: "1er Abonnement"
            profile.assignedPlaylistId != "NONE" ->
                readPlaylists(playlists).find { it.id == profile.assignedPlaylistId }?.name ?: "Tous abonnements"
            else -> "Aucun abonnement"
        }
        // Only the first card gets the focus requester that the screen's opening effect targets.
        // The tile click and the edit button get separate action objects, both given the lock and
        // premium state.
        ProfileCardItem(
            profile = profile,
            subText = subText,
            focusRequester = if (isFirst) firstProfileFocusRequester else null,
            onCloudSyncClick = ProfileCardClickAction(isLockedFree, repository, profile, showCloudSyncDialog, isPremiumUser, onDone),
            onEditClick = ProfileEditAction(isFirst, profile, isPremiumUser, showCloudSyncDialog, editingProfile, selectedPlaylistId, isKidsProfile, maxPegi)
        )
    }
    // The add card always comes last, after every profile.
    listScope.item {
        AddProfileCardItem(
            focusRequester = if (readProfiles(profiles).isEmpty()) firstProfileFocusRequester else null,
            onClick = {
                // Without premium, adding is allowed only while no profile exists; a second
                // profile raises the cloud sync dialog.
                if (!readIsPremium(isPremiumUser) && readProfiles(profiles).isNotEmpty()) {
                    // The form is not opened in this branch, so none of its fields are reset.
                    setShowCloudSyncDialog(showCloudSyncDialog, true)
                } else {
                    // Every field is reset before the form opens, so values left by an earlier add
                    // or edit don't carry over.
                    setNewProfileName(newProfileName, "")
                    // Defaults to the first playlist, or null when there are none; null then shows
                    // as "Tous abonnements" in a card's subtitle.
                    setSelectedPlaylistId(selectedPlaylistId, readPlaylists(playlists).firstOrNull()?.id)
                    setSelectedColorHex(selectedColorHex, listOf("#E50914", "#0080FF", "#00C853", "#AA00FF", "#FF6D00").random())
                    setIsKidsProfile(isKidsProfile, false)
                    setMaxPegi(maxPegi, 10)
                    setIsAddingProfile(isAddingProfile, true)
                }
            }
        )
    }
}

/**
 * One profile column: a coloured tile carrying the main click, then the name, the subscription
 * line and a separate edit button.
 */
@Composable
private fun ProfileCardItem(
    profile: UserProfile,
    subText: String,
    focusRequester: FocusRequester?,
    onCloudSyncClick: () -> Unit,
    onEditClick: () -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The tile shows the name's first character, uppercased; an empty name leaves the tile
        // blank.
        ProfileTile(
            label = profile.name.take(1).uppercase(),
            color = parseHex(profile.avatarColorHex),
            focusRequester = focusRequester,
            onClick = onCloudSyncClick
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(profile.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Text(subText, color = TextMutedDark, fontSize = 12.sp)
        Spacer(modifier = Modifier.height(6.dp))
        TvButton(
            text = "✏️ Modifier",
            variant = TvButtonVariant.SECONDARY,
            height = 36.dp,
            modifier = Modifier.width(140.dp),
            onClick = onEditClick
        )
    }
}

/**
 * The add tile uses the surface colour and a "+" label, and has no edit button.
 */
@Composable
private fun AddProfileCardItem(focusRequester: FocusRequester?, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        ProfileTile(label = "+", color = SurfaceDark, focusRequester = focusRequester, onClick = onClick)
        Spacer(modifier = Modifier.height(10.dp))
        Text("Ajouter un profil", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * One interaction source drives both the focus highlight and the click, so isFocused follows the
 * focus that tvFocusableClick's node receives.
 */
@Composable
private fun ProfileTile(label: String, color: Color, focusRequester: FocusRequester?, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The requester is attached only when one is given, so at most one tile carries the screen's
    // initial focus. Clip comes before background, so the fill is rounded. The border grows to 3
    // dp only while the tile is focused.
    Box(
        modifier = Modifier
            .size(140.dp)
            .let { if (focusRequester != null) it.focusRequester(focusRequester) else it }
            .dpadFocusEffect(isFocused, scaleFactor = 1.08f, cornerRadius = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(color)
            .border(if (isFocused) 3.dp else 0.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(16.dp))
            .tvFocusableClick(interactionSource) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = Color.White, fontSize = 56.sp, fontWeight = FontWeight.Bold)
    }
}

/** The add / edit form: name, subscription (premium only), kids flag and PEGI cap. */
@Composable
private fun ProfileForm(
    title: String,
    closeTaps: Modifier,
    name: MutableState<String>,
    playlists: List<PlaylistConfig>,
    isPremium: Boolean,
    selectedPlaylistId: MutableState<String?>,
    isKids: MutableState<Boolean>,
    maxPegi: MutableState<Int>,
    onCancel: () -> Unit,
    onSave: () -> Unit
) {
    // A tap on the dimmed surface around the form closes it.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xCC000000)).then(closeTaps), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .width(520.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(SurfaceDark)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(title, color = AccentBlue, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                label = { Text("Nom du profil") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The subscription picker shows only for premium users with at least one playlist;
            // otherwise selectedPlaylistId is saved as the opener left it.
            if (isPremium && playlists.isNotEmpty()) {
                // "NONE" is added as the last choice, the same marker the card subtitles test for.
                val choices = playlists.map { it.id to it.name } + ("NONE" to "Aucun abonnement")
                // An unknown or null id gives -1, so the button reads "Tous abonnements". The next
                // press goes to (-1 + 1) % size, the first playlist. With playlists A and B,
                // presses run A, B, NONE, then back to A.
                val current = choices.indexOfFirst { it.first == selectedPlaylistId.value }
                TvButton(
                    text = "Abonnement : ${choices.getOrNull(current)?.second ?: "Tous abonnements"}",
                    variant = TvButtonVariant.SECONDARY,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { selectedPlaylistId.value = choices[(current + 1) % choices.size].first }
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each press flips the kids flag; nothing else changes with it.
                TvButton(
                    text = if (isKids.value) "👶 Profil enfant : Oui" else "👶 Profil enfant : Non",
                    variant = TvButtonVariant.SECONDARY,
                    modifier = Modifier.weight(1f),
                    onClick = { isKids.value = !isKids.value }
                )
                // Each press steps through PEGI_LEVELS and wraps: 18 is at index 5, and (5 + 1) %
                // 6 = 0 gives 3. A value not in the list gives index -1, which also restarts at 3.
                TvButton(
                    text = "PEGI ${maxPegi.value}",
                    variant = TvButtonVariant.SECONDARY,
                    modifier = Modifier.weight(1f),
                    onClick = { maxPegi.value = PEGI_LEVELS[(PEGI_LEVELS.indexOf(maxPegi.value) + 1) % PEGI_LEVELS.size] }
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                TvButton(text = "Annuler", variant = TvButtonVariant.SECONDARY, modifier = Modifier.weight(1f), onClick = onCancel)
                // Only Enregistrer commits anything. Annuler and a backdrop tap just close the
                // form, leaving the shared state as it is.
                TvButton(text = "Enregistrer", modifier = Modifier.weight(1f), onClick = onSave)
            }
        }
    }
}

/**
 * The allowed PEGI caps, in the order the form cycles through them.
 */
private val PEGI_LEVELS = listOf(3, 7, 10, 12, 16, 18)

/**
 * parseColor rejects malformed strings with IllegalArgumentException; those cards fall back to the
 * same red as the default colour.
 */
private fun parseHex(hex: String): Color =
    try { Color(android.graphics.Color.parseColor(hex)) } catch (_: IllegalArgumentException) { Color(0xFFE50914) }

/** Without premium only the first profile is usable (here and in the settings sheet's profile dialog). */
internal fun isLockedFreeProfile(profiles: List<UserProfile>, profile: UserProfile, isPremium: Boolean): Boolean =
    profiles.indexOf(profile) != 0 && !isPremium

/**
 * Plain readers and writers of the screen's state holders, used by the row content and the card
 * actions.
 */
internal fun readIsPremium(isPremiumUser: State<Boolean>): Boolean = isPremiumUser.value
internal fun readProfiles(profiles: State<List<UserProfile>>): List<UserProfile> = profiles.value
internal fun readPlaylists(playlists: State<List<PlaylistConfig>>): List<PlaylistConfig> = playlists.value
internal fun setShowCloudSyncDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setNewProfileName(state: MutableState<String>, value: String) { state.value = value }
internal fun setSelectedPlaylistId(state: MutableState<String?>, value: String?) { state.value = value }
internal fun setSelectedColorHex(state: MutableState<String>, value: String) { state.value = value }
internal fun setIsKidsProfile(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setMaxPegi(state: MutableState<Int>, value: Int) { state.value = value }
internal fun setIsAddingProfile(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setEditingProfile(state: MutableState<UserProfile?>, value: UserProfile?) { state.value = value }
