/*
 * Draws a fixed-width details panel for one live channel: its name, the current program title, an
 * optional quality button, then favorites, DVR and close buttons. Streams for the channel are
 * loaded by an effect into local state, and the quality button appears only once that list holds
 * more than one entry. Each button keeps its own interaction source so focus alone drives its
 * colors, and each click handler is a remembered action object that also receives showDetails.
 * Labels reflect isFav and isRecording as passed in by the caller.
 */
package app.player

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.actions.ChannelActions
import app.home.tvClickable
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import app.ui.effects.ThemeColors
import app.ui3.StateActions
import app.vod.ui.PlayerActions
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ChannelDetailsContent(
    item: MediaItem,
    program: ChannelEpgProgram?,
    playerVm: PlaylistRepository,
    closeDetailsFocusRequester: FocusRequester,
    isRecording: Boolean,
    context: Context,
    scope: CoroutineScope,
    player: ExoPlayer,
    showDetails: MutableState<Boolean>,
    showStreamSelector: MutableState<Boolean>,
    isFav: Boolean
) {
    // The panel is 420dp wide, and spacedBy inserts 10dp between every child, including the Spacer
    // below.
    Column(
        modifier = Modifier
            .width(420.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFF0F1420))
            .border(1.5.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
            .padding(22.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = item.name,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Titre du programme en cours, masqué s'il est vide
        val title = program?.title?.takeUnless { it.isBlank() }
        // A null program and a blank title are treated alike, so no empty grey row is left behind.
        if (title != null) {
            Text(
                text = title,
                color = Color(0xFF94A3B8),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // With spacedBy on both sides, this 4dp spacer gives a 10 + 4 + 10 = 24dp gap before the
        // buttons.
        Spacer(modifier = Modifier.height(4.dp))

        // Flux disponibles pour la chaîne, rechargés à chaque changement de chaîne
        val availableStreams = remember(item.id) { mutableStateOf(emptyList<MediaItem>()) }
        // Keyed on the state holder, repository and item, so a new channel gets a new loader bound
        // to the freshly reset list.
        val loadStreams = remember(availableStreams, playerVm, item) {
            LoadCategoriesContinuation(playerVm, item, availableStreams)
        }
        // The second argument is the effect body itself; it is relaunched when item.id or the
        // loader changes, and the state above was already reset to empty for the new id.
        LaunchedEffect(item.id, loadStreams)

        // One or zero streams leaves nothing to choose, so the button is only added when at least
        // two exist.
        if (availableStreams.value.size > 1) {
            val qualityInteraction = remember { MutableInteractionSource() }
            val qualityFocused by qualityInteraction.collectIsFocusedAsState()
            // showDetails and showStreamSelector are not keys here, so the remembered action keeps
            // the holders it was first built with for a given program, item and list.
            val qualityAction = remember(program, item, availableStreams) {
                PlayerActions(program, item, showDetails, availableStreams, showStreamSelector, 9)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (qualityFocused) ThemeColors.accentColor() else Color(0xFF1A2234))
                    .tvClickable(interactionSource = qualityInteraction, onClick = qualityAction)
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                // The count is read at each recomposition, e.g. three streams shows "(3 flux)".
                Text(
                    text = "\ud83d\udcfa Choisir la qualit\u00e9 (" + availableStreams.value.size + " flux)",
                    color = if (qualityFocused) Color.Black else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        val favInteraction = remember { MutableInteractionSource() }
        val favFocused by favInteraction.collectIsFocusedAsState()
        val favAction = remember(playerVm, item) {
            ChannelActions(playerVm, item, showDetails, 15)
        }
        // The caller's closeDetailsFocusRequester is attached to this favorites box, so requesting
        // that focus lands on the favorites button rather than on Fermer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(closeDetailsFocusRequester)
                .clip(RoundedCornerShape(12.dp))
                .background(if (favFocused) ThemeColors.accentColor() else Color(0xFF1A2234))
                .tvClickable(interactionSource = favInteraction, onClick = favAction)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // The star and wording come from the isFav parameter; this panel does not recompute it
            // after the click, so the label only changes when the caller passes a new value.
            Text(
                text = if (isFav) "\u2605 Retirer des Favoris" else "\u2606 Ajouter aux Favoris",
                color = if (favFocused) Color.Black else Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }

        val dvrInteraction = remember { MutableInteractionSource() }
        val dvrFocused by dvrInteraction.collectIsFocusedAsState()
        val dvrAction = remember(isRecording, context, scope, player, item, program) {
            DvrToggleAction(isRecording, context, scope, item, program, player, showDetails)
        }
        // Focus takes priority over the red recording tint, and the default dark fill applies only
        // when neither holds.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (dvrFocused) ThemeColors.accentColor()
                    else if (isRecording) Color(0x44EF4444)
                    else Color(0xFF1A2234)
                )
                .tvClickable(interactionSource = dvrInteraction, onClick = dvrAction)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Text(
                text = if (isRecording) "\u23f9\ufe0f Arr\u00eater l'enregistrement DVR" else "\u23fa\ufe0f Enregistrer (DVR)",
                color = if (dvrFocused) Color.Black else Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }

        val closeInteraction = remember { MutableInteractionSource() }
        val closeFocused by closeInteraction.collectIsFocusedAsState()
        // Remembered without keys, so the action is created once per composition of this panel.
        val closeAction = remember { StateActions(showDetails, 23) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(if (closeFocused) 0xFF334155 else 0xFF131926))
                .tvClickable(interactionSource = closeInteraction, onClick = closeAction)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            // The first argument is the French text and the remaining five are all "Close".
            Text(
                text = LanguageSupport.localized("Fermer", "Close", "Close", "Close", "Close", "Close"),
                color = Color(0xFFCBD5E1),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
