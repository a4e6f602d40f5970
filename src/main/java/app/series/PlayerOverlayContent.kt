/*
 * Builds two Compose pieces: a list item that titles a horizontal row with a localized count, and
 * a focusable banner that offers to move playback to another source. Both only arrange layout and
 * pass their states, focus requesters, repository or player on to helpers such as
 * continueWatchingRow, overlayKeyHandler, switchToSource and overlayClickable. In the banner, one
 * interaction source links focus to appearance: the clickable modifier emits focus into it and
 * collectIsFocusedAsState reads it back, so every color and border width depends on isFocused.
 */
package app.series

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.zenvato.streamtv.data.model.MediaItem
import home.Header
import app.i18n.LanguageSupport
import kotlinx.coroutines.CoroutineScope
import app.playlist.PlaylistRepository

/** "Continue watching" section: a localized title with the item count and a horizontal row below it. */
@Composable
fun LazyItemScope.ItemHeaderContent(
    variant: Int,
    selectedState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    dismissState: MutableState<Boolean>,
    onSelect: () -> Unit,
    callback: (Int, Int) -> Unit,
    focusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    sources: List<MediaItem>,
    extraItems: List<MediaItem>,
    recentItems: List<MediaItem>,
    viewModel: PlaylistRepository
) {
    // Because this is an extension on LazyItemScope, the whole column of title, gap and row is a
    // single item of an enclosing lazy list.
    Column {
        // The count shown is sources.size only; extraItems and recentItems are passed on but not
        // counted, so 3 sources and 5 extra items still give (3).
        Header(
            LanguageSupport.localize(
                "Reprendre la lecture (${sources.size})",
                "Continue Watching (${sources.size})",
                "Seguir viendo (${sources.size})",
                "Weiterschauen (${sources.size})",
                "Continua a guardare (${sources.size})",
                "متابعة المشاهدة (${sources.size})"
            )
        )
        Spacer(Modifier.height(12.dp))
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Every parameter is forwarded unchanged and in the same order, and the row's items
            // come only from this call, so a signature change must be mirrored here.
            continueWatchingRow(
                variant,
                selectedState,
                errorState,
                dismissState,
                onSelect,
                callback,
                focusRequester,
                upFocusRequester,
                downFocusRequester,
                sources,
                extraItems,
                recentItems,
                viewModel
            )
        }
    }
}

/** Focusable banner warning about an unstable stream and offering to switch to [item]. */
@Composable
fun AnimatedVisibilityScope.PlayerOverlayContent(
    item: MediaItem?,
    focusRequester: FocusRequester,
    scope: CoroutineScope,
    player: ExoPlayer,
    failedSources: Set<String>,
    selectedState: MutableState<Boolean>,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    errorState: MutableState<Boolean>,
    dismissState: MutableState<Boolean>,
    visibleState: MutableState<Boolean>,
    sourceState: MutableState<Boolean>
) {
    // A null item draws nothing, so the passed focusRequester is then attached to no node in this
    // function.
    if (item != null) {
        // Remembered so the same source survives recompositions; the clickable modifier writes
        // focus interactions into it and the line below reads them.
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        // Built once with no remember keys, so it keeps the requesters and states from the first
        // composition even if later calls pass different ones.
        val keyHandler = remember {
            overlayKeyHandler(upFocusRequester, downFocusRequester, errorState, dismissState)
        }
        // Rebuilt only when item, scope, player, failedSources or selectedState change; the other
        // states and requesters it forwards come from the composition in which it was last
        // rebuilt.
        val onClick = remember(item, scope, player, failedSources, selectedState) {
            {
                switchToSource(
                    item,
                    scope,
                    errorState,
                    player,
                    failedSources,
                    upFocusRequester,
                    visibleState,
                    selectedState,
                    sourceState
                )
            }
        }
        // Order matters: clip comes before background so the fill takes the rounded shape,
        // onPreviewKeyEvent sees keys before the clickable does, and padding comes last so it only
        // insets the text.
        Box(
            Modifier
                .focusRequester(focusRequester)
                .clip(RoundedCornerShape(18.dp))
                .background(if (isFocused) Color.White else Color(0xE60F172A))
                .border(
                    if (isFocused) 3.dp else 1.5.dp,
                    Color(if (isFocused) 0xFFFF9F1C else 0xAAFF9F1C),
                    RoundedCornerShape(18.dp)
                )
                .onPreviewKeyEvent(keyHandler)
                .overlayClickable(interactionSource, onClick = onClick)
                .padding(horizontal = 18.dp, vertical = 12.dp)
        ) {
            Column {
                // Each localize call takes six translations, in the same language order as the
                // header.
                val text = LanguageSupport.localize(
                    "⚠️ Flux instable",
                    "⚠️ Unstable stream",
                    "⚠️ Señal inestable",
                    "⚠️ Instabiler Stream",
                    "⚠️ Flusso instabile",
                    "⚠️ بث غير مستقر"
                )
                Text(
                    text = text,
                    color = Color(if (isFocused) 0xFFD97706 else 0xFFFFB703),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(3.dp))
                // The item name is concatenated into every translation; the Arabic variant is the
                // only one without the (OK) suffix.
                val text2 = LanguageSupport.localize(
                    "🛡️ Passer sur " + item.name + " (OK)",
                    "🛡️ Switch to " + item.name + " (OK)",
                    "🛡️ Cambiar a " + item.name + " (OK)",
                    "🛡️ Wechseln zu " + item.name + " (OK)",
                    "🛡️ Passa a " + item.name + " (OK)",
                    "🛡️ التبديل إلى " + item.name
                )
                // Larger and bolder than the warning line, drawn in black when focused and white
                // otherwise.
                Text(
                    text = text2,
                    color = if (isFocused) Color.Black else Color.White,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
    }
}
