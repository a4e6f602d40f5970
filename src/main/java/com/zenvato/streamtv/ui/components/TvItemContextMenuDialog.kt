/*
 * Shows a modal context menu for a ContextMenuTarget. It has a header built from the target's
 * title, subtitle and optional image, then action rows chosen by the target's variant, and a
 * closing "Fermer" row that every variant gets. Rows stay disabled for 350 ms after the dialog
 * enters composition. After that, focus is requested on the first row of whichever branch is
 * shown. ContextMenuItemRow fires its action on a full D-pad centre or Enter press, meaning a
 * key-down and key-up both received while enabled, or on a direct click, and most actions close
 * the dialog through onDismiss before calling the target's callback.
 */
package com.zenvato.streamtv.ui.components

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import kotlinx.coroutines.delay

/**
 * The when expressions below list Resume, Favorite and Media with no else branch, so as
 * expressions they must cover every ContextMenuTarget. Adding a variant means extending the header
 * lookups and the action list together.
 */
@Composable
fun TvItemContextMenuDialog(
    target: ContextMenuTarget,
    onDismiss: () -> Unit
) {
    // One requester is shared by the first row of each branch, and only that row attaches it. The
    // effect below can therefore focus the first action whichever variant is shown.
    val firstButtonFocusRequester = remember { FocusRequester() }
    // Passed as enabled to every row. Until it turns true, a key-down does not arm a row and a
    // click does nothing. A press whose key-down arrived during the first 350 ms is also dropped
    // when its key-up comes later.
    var canInteract by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once each time the dialog enters composition, not on
    // recomposition. Enabling comes before the focus request, so the focused row is already
    // interactive.
    LaunchedEffect(Unit) {
        delay(350)
        canInteract = true
        try {
            // requestFocus throws if the requester is not yet attached to a composed node. The
            // catch leaves focus wherever the dialog put it, and the rows still become enabled.
            firstButtonFocusRequester.requestFocus()
        } catch (_: Exception) {
            // Focus request can fail here; ignore.
        }
    }

    // Dialog calls onDismissRequest on back press or an outside tap. Those paths and the "Fermer"
    // row all end in the same onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // Fixed 440 dp card. The clip comes before the background so the fill gets the 20 dp
        // corners, and the border reuses the same shape.
        Box(
            modifier = Modifier
                .width(440.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xF510131B))
                .border(1.5.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                .padding(24.dp)
        ) {
            // Holds the header, divider and action list, spaced 16 dp apart.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Header info details
                val headerTitle = when (target) {
                    is ContextMenuTarget.Resume -> target.title
                    is ContextMenuTarget.Favorite -> target.title
                    is ContextMenuTarget.Media -> target.title
                }
                val headerSubtitle = when (target) {
                    is ContextMenuTarget.Resume -> target.subtitle
                    is ContextMenuTarget.Favorite -> target.subtitle
                    is ContextMenuTarget.Media -> target.subtitle
                }
                // The URL may be null or empty. The header row checks for both before drawing an
                // image.
                val headerImageUrl = when (target) {
                    is ContextMenuTarget.Resume -> target.imageUrl
                    is ContextMenuTarget.Favorite -> target.imageUrl
                    is ContextMenuTarget.Media -> target.imageUrl
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no usable URL, neither the image nor its 14 dp spacer is drawn, so the
                    // text column starts at the card's left padding.
                    if (!headerImageUrl.isNullOrEmpty()) {
                        // Loaded asynchronously through Coil into a fixed 64×80 dp slot. Crop
                        // fills the slot and cuts off whatever overflows the aspect ratio.
                        AsyncImage(
                            model = headerImageUrl,
                            contentDescription = headerTitle,
                            modifier = Modifier
                                .size(width = 64.dp, height = 80.dp)
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                    }

                    // weight(1f) gives the text whatever width the image leaves. Long titles then
                    // wrap to two lines and ellipsize instead of pushing the row wider.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = headerTitle,
                            color = Color.White,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = headerSubtitle,
                            color = TextMutedDark,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

                // A 1 dp translucent line separating the header from the actions.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0x22FFFFFF))
                )

                // The action list, with rows 8 dp apart. The "Fermer" row after the when is
                // appended for every variant.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    when (target) {
                        is ContextMenuTarget.Resume -> {
                            // First Resume action. It is selected and carries the focus requester,
                            // so it is the initial focus. Like most rows, it dismisses the dialog
                            // before calling the target.
                            ContextMenuItemRow(
                                vector = Icons.Default.PlayArrow,
                                text = "Reprendre la lecture",
                                selected = true,
                                requester = firstButtonFocusRequester,
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onPlay()
                                }
                            )
                            ContextMenuItemRow(
                                vector = Icons.Default.Replay,
                                text = "Recommencer depuis le début",
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onRestart()
                                }
                            )
                            // Red tint marks removal from the resume list. The row calls onDismiss
                            // and then onRemove.
                            ContextMenuItemRow(
                                vector = Icons.Default.Delete,
                                text = "Supprimer de la liste « Reprendre »",
                                tint = Color(0xFFFF5252),
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onRemove()
                                }
                            )
                            // This row calls onToggleFavorite before onDismiss, the reverse of the
                            // other rows. Icon and label read isFavorite at composition: a filled
                            // star with "Retirer" when true, an outlined star with "Ajouter"
                            // otherwise.
                            ContextMenuItemRow(
                                vector = if (target.isFavorite) Icons.Default.Star else Icons.Default.StarBorder,
                                text = if (target.isFavorite) "Retirer des favoris" else "Ajouter aux favoris",
                                tint = Color(0xFFF5A623),
                                enabled = canInteract,
                                onClick = {
                                    target.onToggleFavorite()
                                    onDismiss()
                                }
                            )
                        }
                        is ContextMenuTarget.Favorite -> {
                            // The Favorite variant offers open and remove only. Its first row is
                            // the focus target.
                            ContextMenuItemRow(
                                vector = Icons.Default.PlayArrow,
                                text = "Ouvrir / Lire",
                                selected = true,
                                requester = firstButtonFocusRequester,
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onOpen()
                                }
                            )
                            ContextMenuItemRow(
                                vector = Icons.Default.Delete,
                                text = "Retirer des favoris",
                                tint = Color(0xFFFF5252),
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onRemoveFavorite()
                                }
                            )
                        }
                        is ContextMenuTarget.Media -> {
                            // The Media variant's first row opens the item and receives initial
                            // focus.
                            ContextMenuItemRow(
                                vector = Icons.Default.PlayArrow,
                                text = "Ouvrir la fiche",
                                selected = true,
                                requester = firstButtonFocusRequester,
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onOpen()
                                }
                            )
                            // Icon, text and tint all switch on isInWatchlist. In the list, the
                            // row shows a red Delete icon with "Retirer". Otherwise it shows an
                            // AccentBlue Add icon with "Ajouter".
                            ContextMenuItemRow(
                                vector = if (target.isInWatchlist) Icons.Default.Delete else Icons.Default.Add,
                                text = if (target.isInWatchlist) "Retirer de « Ma Liste »" else "Ajouter à « Ma Liste »",
                                tint = if (target.isInWatchlist) Color(0xFFFF5252) else AccentBlue,
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onToggleWatchlist()
                                }
                            )
                            // No tint is given, so this star row uses the default white. Unlike
                            // the Resume variant's favourite row, it dismisses before toggling.
                            ContextMenuItemRow(
                                vector = if (target.isFavorite) Icons.Default.Star else Icons.Default.StarBorder,
                                text = if (target.isFavorite) "Retirer des favoris" else "Ajouter aux favoris",
                                enabled = canInteract,
                                onClick = {
                                    onDismiss()
                                    target.onToggleFavorite()
                                }
                            )
                        }
                    }

                    // Passes onDismiss directly, so it closes the dialog without calling any
                    // target callback.
                    ContextMenuItemRow(
                        vector = Icons.Default.Close,
                        text = "Fermer",
                        enabled = canInteract,
                        onClick = onDismiss
                    )
                }
            }
        }
    }
}

/**
 * A single full-width 48 dp action row. Focus styling comes from the interaction source, and
 * activation comes from either the key handler or the clickable, both gated on enabled.
 */
@Composable
private fun ContextMenuItemRow(
    vector: ImageVector,
    text: String,
    tint: Color = Color.White,
    selected: Boolean = false,
    requester: FocusRequester? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The same source is handed to the clickable below. Its focus events therefore feed isFocused,
    // which drives the background, border, icon tint and font weight.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Set on an accepted key-down and required on key-up. A release only fires if this row saw the
    // matching press while it was enabled.
    var isKeyDownReceived by remember { mutableStateOf(false) }

    // The focusRequester is attached only when a requester is passed, which in the dialog means
    // the first action of each branch. The clip precedes the background so the fill is rounded to
    // match the border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .dpadFocusEffect(
                isFocused = isFocused,
                scaleFactor = 1.02f,
                cornerRadius = 10.dp
            )
            .clip(RoundedCornerShape(10.dp))
            .background(
                when {
                    // Focus wins over selected. The emphasised first row therefore shows the focus
                    // style whenever it holds focus, and shows SurfaceElevatedDark only after
                    // focus has moved away.
                    isFocused -> Color(0x38FFFFFF)
                    selected -> SurfaceElevatedDark
                    else -> Color(0x16FFFFFF)
                }
            )
            .border(
                width = if (isFocused) 2.dp else 1.dp,
                color = if (isFocused) AccentBlue else Color(0x1AFFFFFF),
                shape = RoundedCornerShape(10.dp)
            )
            .onPreviewKeyEvent { event ->
                var handled = false
                // Only D-pad centre, Enter and keypad Enter are intercepted. Every other key
                // returns false, so directional navigation between rows keeps working.
                if (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter) {
                    when (event.type) {
                        // The key-down is consumed even while disabled. Returning true stops later
                        // handlers, including the clickable, from acting on the same press.
                        KeyEventType.KeyDown -> {
                            // On accepte l'appui instantané si l'option est interactive
                            if (enabled) isKeyDownReceived = true
                            handled = true
                        }
                        // Example: the dialog opens and the key is released at 400 ms, but its
                        // key-down came before 350 ms. The flag is then false, so nothing fires
                        // and the flag is cleared. A fresh press after enabling sets the flag and
                        // fires on release.
                        KeyEventType.KeyUp -> {
                            // Déclenchement au relâchement de la touche
                            if (isKeyDownReceived && enabled) {
                                // Cleared before onClick, so a later key-up without a new key-down
                                // cannot trigger the action a second time.
                                isKeyDownReceived = false
                                onClick()
                            } else {
                                // Also covers a row that became disabled between press and
                                // release. The pending press is discarded rather than kept for the
                                // next release.
                                isKeyDownReceived = false
                            }
                            handled = true
                        }
                    }
                }
                // Non-matching keys return false so they propagate. Matching keys of any type
                // other than KeyDown or KeyUp also fall through with false.
                handled
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Clic direct (souris / toucher)
                if (enabled) onClick()
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When focused, the icon switches to AccentBlue, overriding the caller's tint; the red and
        // orange tints show only on unfocused rows.
        Icon(
            imageVector = vector,
            contentDescription = text,
            modifier = Modifier.size(20.dp),
            tint = if (isFocused) AccentBlue else tint
        )
        Spacer(modifier = Modifier.width(14.dp))
        // Bold marks the selected first row even after focus leaves it. Other rows are bold only
        // while focused.
        Text(
            text = text,
            color = if (isFocused) Color.White else Color(0xEEFFFFFF),
            fontSize = 14.sp,
            fontWeight = if (selected || isFocused) FontWeight.Bold else FontWeight.Medium
        )
    }
}
