/*
 * Wraps content composables in Compose dialogs for a TV-style UI and defines a focus-aware option
 * card. RepositoryDialog turns the repository's state flows into Compose state, passes the values
 * to ProgramActionsContent, and moves focus to a close target shortly after opening.
 * PlaylistPicker keeps the playlist being edited in local state and shows an edit dialog beside
 * the picker while that state is non-null. OptionCard derives its fill, border, text color and
 * scale from focus, selection, enabled state and the flat-style flag.
 */
package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Text
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.delay

@Composable
fun RepositoryDialog(
    repository: PlaylistRepository,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Each collectAsState recomposes the dialog whenever the repository emits, and the content
    // below receives plain snapshot values rather than the flows.
    val hiddenGroups by repository.hideFlow.collectAsState()
    val continueSource by repository.continueSource.collectAsState()
    val wheelDurationSec by repository.durationFlow.collectAsState()
    val castDevice by repository.castDevice.collectAsState()

    // Remembered so the same requester survives recomposition; ProgramActionsContent must attach
    // it to a focusable node for the request below to land.
    val closeFocusRequester = remember { FocusRequester() }

    // Always enabled, so a back press while the dialog is composed calls onDismiss instead of
    // reaching handlers further out.
    BackHandler(enabled = true, onBack = onDismiss)
    // Keyed on Unit, so it runs once each time the dialog enters composition. The short delay
    // gives the dialog window time to lay out, and requestFocus throws if no node is attached yet,
    // hence the catch.
    LaunchedEffect(Unit) {
        delay(100)
        try {
            closeFocusRequester.requestFocus()
        } catch (_: Exception) {
            // The focus target may not be attached yet.
        }
    }

    // Turning off the platform default width lets the content set its own size instead of the
    // system's standard dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        ProgramActionsContent(
            repository = repository,
            onDismiss = onDismiss,
            hiddenGroups = hiddenGroups,
            closeFocusRequester = closeFocusRequester,
            continueSource = continueSource,
            wheelDurationSec = wheelDurationSec,
            castDevice = castDevice,
            context = context
        )
    }
}

@Composable
fun PlaylistPicker(
    playlists: List<PlaylistConfig>,
    selected: PlaylistConfig?,
    onSelect: (PlaylistConfig) -> Unit,
    onAddNew: () -> Unit,
    onEdit: (PlaylistConfig) -> Unit,
    onDelete: (PlaylistConfig) -> Unit,
    onDismiss: () -> Unit
) {
    // Null means no edit dialog is shown; the picker's onEditRequest sets it to the playlist the
    // user chose to edit.
    var editTarget by remember { mutableStateOf<PlaylistConfig?>(null) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        PlaylistPickerContent(
            playlists = playlists,
            selected = selected,
            onSelect = onSelect,
            onDelete = onDelete,
            onAddNew = onAddNew,
            onDismiss = onDismiss,
            onEditRequest = { editTarget = it }
        )
    }

    // While editTarget is non-null, the edit dialog is composed alongside the picker dialog, so
    // both stay open until the edit is saved or dismissed.
    editTarget?.let { target ->
        val onSaveEdit = remember(onEdit) {
            { updated: PlaylistConfig ->
                onEdit(updated)
                editTarget = null
            }
        }
        val onDismissEdit = remember { { editTarget = null } }
        PlaylistEditDialog(
            config = target,
            onSave = onSaveEdit,
            onDismiss = onDismissEdit
        )
    }
}

@Composable
fun ProfileSwitcher(
    userProfiles: List<UserProfile>,
    activeProfile: UserProfile?,
    playlists: List<PlaylistConfig>,
    onSelect: (UserProfile) -> Unit,
    onEdit: (UserProfile) -> Unit,
    onAddNew: () -> Unit,
    onDismiss: () -> Unit
) {
    // Uses default DialogProperties, so unlike the other dialogs here it keeps the platform's
    // standard width.
    Dialog(onDismissRequest = onDismiss) {
        ProfileSwitcherContent(
            userProfiles = userProfiles,
            activeProfile = activeProfile,
            allPlaylists = playlists,
            onSwitch = onSelect,
            onEditProfile = onEdit,
            onAddProfile = onAddNew,
            onDismiss = onDismiss
        )
    }
}

@Composable
fun UserProfilePicker(
    userProfiles: List<UserProfile>,
    activeProfile: UserProfile?,
    onSelect: (UserProfile) -> Unit,
    onDismiss: () -> Unit
) {
    var pendingSelectedProfile by remember { mutableStateOf<UserProfile?>(null) }
    // Only dismissals that go through the Dialog (back or outside tap) clear
    // pendingSelectedProfile first; the content's own onDismiss gets the caller's callback
    // directly and leaves it as is.
    val handleDismiss = remember(onDismiss) {
        {
            pendingSelectedProfile = null
            onDismiss()
        }
    }
    Dialog(
        onDismissRequest = handleDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        UserProfilePickerContent(
            userProfiles = userProfiles,
            activeProfile = activeProfile,
            onSwitch = onSelect,
            onDismiss = onDismiss,
            pendingSelectedProfile = pendingSelectedProfile
        )
    }
}

@Composable
fun OptionCard(
    title: String,
    subtitle: String?,
    enabled: Boolean = false,
    selected: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The same source feeds the click modifier and collectIsFocusedAsState, so focus gained
    // through click handling drives the colors below.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()

    // Focus has priority, then selection, then enabled. A focused selected card is solid red with
    // white text, a focused unselected one is white with dark text, and an unfocused selected one
    // is translucent red with pink text.
    val containerColor = when {
        focused -> if (selected) Color(0xFFE50914) else Color.White
        selected -> Color(0x33E50914)
        enabled -> AccentColor.copy(alpha = 0.25f)
        else -> Color(0x1AFFFFFF)
    }
    val textColor = when {
        focused -> if (selected) Color.White else Color(0xFF0A0E1D)
        selected -> Color(0xFFFF6B6B)
        else -> Color.White
    }
    // A no-op callback, remembered so onFocusChanged gets the same instance on every
    // recomposition.
    val onFocusChange = remember { { _: FocusState -> } }

    // clip comes before background and border so both follow CardShape, and padding comes last so
    // it insets only the title text.
    Row(
        modifier = modifier
            .onFocusChanged(onFocusChange)
            .fillMaxWidth()
            .height(48.dp)
            .focusScale(focused, 1.03f)
            .clip(CardShape)
            .background(
                // Flat style draws plain, unfocused cards without a fill.
                if (!focused && isFlatStyle && !selected && !enabled) Color.Transparent else containerColor
            )
            .focusGlow(focused)
            .border(
                width = if (focused) 2.dp else if (isFlatStyle) 0.dp else 1.dp,
                color = when {
                    // Focused cards get a 2 dp border. Unfocused flat-style cards get a 0 dp
                    // transparent border, and the rest get 1 dp tinted by selection or enabled
                    // state.
                    focused -> if (selected) Color.White else AccentColor
                    isFlatStyle -> Color.Transparent
                    selected -> Color(0x88E50914)
                    enabled -> AccentColor.copy(alpha = 0.6f)
                    else -> Color(0x22FFFFFF)
                },
                shape = CardShape
            )
            .click(interactionSource = interactionSource, onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the title is drawn, in bold while focused so the focused card stands out at 14 sp.
        Text(
            text = title,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = if (focused) FontWeight.Bold else FontWeight.Medium
        )
    }
}
