/*
 * Builds a Compose action panel for one VodDownloadItem: a title, a status line chosen from the
 * item's DownloadStatus, then a column of buttons whose set depends on that status. A play button
 * appears only for COMPLETED and a resume button only for QUEUED or FAILED, while the delete and
 * close buttons always appear. Each button keeps its own MutableInteractionSource, so its focused
 * state drives its colour and scale. Each click handler is a remembered callback object that also
 * receives dialogVisible and selectedItem. Buttons compose top to bottom, and the local
 * focusAssigned flag records whether one has already taken focusRequester.
 */
package app.download2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialogs.StateCallback
import app.download.DownloadStatus
import app.download.VodDownloadItem
import app.focus.focusClickable
import app.focus.focusScale
import app.i18n.LanguageSupport
import app.storage.DeleteDownloadClick
import app.tasks.ContextItemCallback
import app.ui.effects.ThemeColors

/**
 * Holds every input the panel needs as constructor properties, so a caller builds it once and
 * renders it by calling the instance inside a composition; activeDownloads and downloads are only
 * handed on to the delete callback here.
 */
class DownloadItemContent(
    val item: VodDownloadItem,
    val storedOnNas: Boolean,
    val focusRequester: FocusRequester,
    val onPlay: (VodDownloadItem, Boolean) -> Unit,
    val context: Context,
    val activeDownloads: Map<*, *>,
    val downloads: List<*>,
    val onDeleted: (VodDownloadItem) -> Unit,
    val dialogVisible: MutableState<Boolean>,
    val selectedItem: MutableState<VodDownloadItem?>
) {

    @Composable
    operator fun invoke() {
        // Returning false leaves every key event that reaches the panel unhandled, so focus
        // movement and Back keep working.
        Column(
            modifier = Modifier
                .width(420.dp)
                .onKeyEvent { false }
                .clip(ThemeColors.panelShape())
                .background(ThemeColors.panelBackground())
                .border(
                    1.5.dp,
                    ThemeColors.adaptive(ThemeColors.accent().copy(alpha = 0.6f), false),
                    ThemeColors.panelShape()
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                text = "\ud83c\udfac ${item.title}",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            val status = item.status
            // As an expression this when has no else branch, so it must cover every DownloadStatus
            // value; adding a status makes this line fail to compile until a text is given for it.
            val statusText = when (status) {
                DownloadStatus.QUEUED -> "\ud83d\udd52 En file d'attente"
                // Progress is scaled by 100 and truncated toward zero, so a progress of 0.456
                // shows as 45% and 0.999 as 99%.
                DownloadStatus.DOWNLOADING -> "\u23f3 Téléchargement en cours (${(item.progress * 100).toInt()}%)"
                // Only completed items show where they are stored; storedOnNas changes this text
                // and is also passed to the play callback.
                DownloadStatus.COMPLETED -> if (storedOnNas) "\ud83d\uddc4\ufe0f Stocké sur NAS SMB" else "\u2705 Stocké hors-ligne sur l'appareil"
                DownloadStatus.FAILED -> "\u26a0\ufe0f Téléchargement interrompu"
            }
            Text(text = statusText, color = ThemeColors.statusText, fontSize = 13.sp)

            // The first action button shown receives the initial focus.
            var focusAssigned = false
            // Focus trace: COMPLETED gives the play button the requester, QUEUED or FAILED gives
            // it to the resume button, and DOWNLOADING, which shows neither, leaves it to the
            // delete button.
            if (status == DownloadStatus.COMPLETED) {
                val interactionSource = remember { MutableInteractionSource() }
                val focused by interactionSource.collectIsFocusedAsState()
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .focusScale(focused, 1.03f, 10.dp)
                        .clip(ThemeColors.roundedShape(10.dp))
                        .background(if (focused) Color.White else ThemeColors.accent().copy(alpha = 0.25f))
                        .focusClickable(
                            interactionSource,
                            onClick = remember(storedOnNas, item, onPlay) {
                                // The callback object is rebuilt only when storedOnNas, item or
                                // onPlay change; otherwise the same instance is reused across
                                // recompositions.
                                PlayDownloadClick(0, item, onPlay, dialogVisible, selectedItem, storedOnNas)
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 12.dp)
                ) {
                    Text(
                        text = "\u25b6\ufe0f Lire maintenant",
                        color = if (focused) Color.Black else Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Setting the flag before the later buttons compose stops them from attaching the
                // same requester a second time.
                focusAssigned = true
            }
            // QUEUED and FAILED never coincide with COMPLETED, so at most one of the two preceding
            // blocks runs in a composition.
            if (status == DownloadStatus.QUEUED || status == DownloadStatus.FAILED) {
                val interactionSource = remember { MutableInteractionSource() }
                val focused by interactionSource.collectIsFocusedAsState()
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (!focusAssigned) Modifier.focusRequester(focusRequester) else Modifier)
                        .focusScale(focused, 1.03f, 10.dp)
                        .clip(ThemeColors.roundedShape(10.dp))
                        .background(if (focused) Color.White else Color(0x33FBBF24))
                        .focusClickable(
                            interactionSource,
                            onClick = remember(context, item) {
                                ContextItemCallback(context, item, dialogVisible, selectedItem, 15)
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 12.dp)
                ) {
                    Text(
                        text = "\ud83d\udd04 Reprendre / Relancer le téléchargement",
                        color = if (focused) Color.Black else Color(0xFFFBBF24),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // After this, only the delete block reads the flag; the close button ignores it
                // and never takes focusRequester.
                focusAssigned = true
            }

            val deleteInteractionSource = remember { MutableInteractionSource() }
            val deleteFocused by deleteInteractionSource.collectIsFocusedAsState()
            // COMPLETED and FAILED get a plain delete label, while DOWNLOADING and QUEUED get the
            // stop-and-delete label.
            val deleteText = if (status != DownloadStatus.DOWNLOADING && status != DownloadStatus.QUEUED) {
                "\ud83d\uddd1\ufe0f Supprimer"
            } else {
                "\u23f9\ufe0f Arrêter & Supprimer"
            }
            // Apart from close, this is the only button present in every state, so it becomes the
            // focus target whenever the item is DOWNLOADING.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (!focusAssigned) Modifier.focusRequester(focusRequester) else Modifier)
                    .focusScale(deleteFocused, 1.03f, 10.dp)
                    .clip(ThemeColors.roundedShape(10.dp))
                    .background(if (deleteFocused) Color(0xFFFF4D4F) else Color(0x33FF4D4F))
                    .focusClickable(
                        deleteInteractionSource,
                        onClick = remember(activeDownloads, downloads, item, onDeleted, context) {
                            // Keyed on the two download collections, the item, onDeleted and
                            // context; remember compares keys by equality, so a map or list that
                            // compares unequal to the previous one rebuilds the callback.
                            DeleteDownloadClick(activeDownloads, downloads, item, onDeleted, context, dialogVisible, selectedItem)
                        }
                    )
                    .padding(horizontal = 14.dp, vertical = 12.dp)
            ) {
                Text(
                    text = deleteText,
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            val closeInteractionSource = remember { MutableInteractionSource() }
            val closeFocused by closeInteractionSource.collectIsFocusedAsState()
            // With no key, the close callback is created once at this call site and kept for as
            // long as the panel stays in the composition.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusScale(closeFocused, 1.03f, 10.dp)
                    .clip(ThemeColors.roundedShape(10.dp))
                    .background(if (closeFocused) Color.White else Color.White.copy(alpha = 0.1f))
                    .focusClickable(
                        closeInteractionSource,
                        onClick = remember { StateCallback(dialogVisible, selectedItem, 10) }
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp)
            ) {
                // LanguageSupport.localized receives six variants here, and every one after the
                // first is the same English word.
                Text(
                    text = LanguageSupport.localized("Fermer", "Close", "Close", "Close", "Close", "Close"),
                    color = if (closeFocused) Color.Black else Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
