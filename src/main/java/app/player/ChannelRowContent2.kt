/*
 * Renders one row of a channel grid as equal-width cards, each showing the channel's current EPG
 * program, its progress, a running channel number and a fixed status label. The caller picks the
 * row through sectionIndex into sections, and columnCount turns a card's row and column into a
 * grid-wide index used for the number and for matching selectedIndex. Programs come from the
 * shared epgByChannel map, with generated fallback programs when a channel has none. Gaining focus
 * writes liveState, D-pad presses at the row's edges move focus to outside requesters, and Back
 * calls onItemClick.
 */
package app.player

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.epg.buildFallbackPrograms
import app.i18n.localized
import app.playlist.PlaylistRepository
import app.ui.modifier.focusScale
import app.ui.modifier.tvClickable
import app.ui.theme.Accent
import app.ui.theme.CardBackground
import app.ui.theme.CardBackgroundFocused
import app.ui.theme.Outline
import app.ui.theme.TextSecondary
import app.ui.theme.cardShape
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

class ChannelRowContent2(
    private val sections: List<List<MediaItem>>,
    private val columnCount: Int,
    private val selectedIndex: Int,
    private val viewModel: PlaylistRepository,
    private val focusModifier: FocusRequester?,
    private val defaultModifier: FocusRequester,
    private val onItemClick: () -> Unit,
    private val channels: List<MediaItem>,
    private val focusState: MutableState<Map<String, List<ChannelEpgProgram>>>,
    private val scope: CoroutineScope,
    private val keyModifier: FocusRequester,
    private val onItemSelected: (MediaItem, String) -> Unit,
    private val epgByChannel: MutableState<Map<String, List<ChannelEpgProgram>>>,
    private val liveState: MutableState<Boolean>,
    private val pressModifier: FocusRequester,
    private val hoverModifier: FocusRequester,
    private val focusedItem: MutableState<MediaItem?>,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, sectionIndex: Int) {
        // sectionIndex must be a valid index into sections; an out-of-range value throws here.
        val rowChannels = sections[sectionIndex]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            rowChannels.forEachIndexed { index, channel ->
                val itemIndex = columnCount * sectionIndex + index
                // Program timestamps are compared in epoch seconds, so milliseconds are divided
                // down; the time is read again for each card on every recomposition.
                val nowSeconds = System.currentTimeMillis() / 1000L
                // A channel missing from the map gets programs generated from its name, so a card
                // is never drawn without any program list.
                val allPrograms = epgByChannel.value[channel.id] ?: buildFallbackPrograms(channel.name)
                // Keeps programs that have not ended yet, treating a stop time of 0 as open-ended;
                // if every program has ended, the full list is kept so a title can still be
                // picked.
                val programs = allPrograms
                    .filter { it.stopTimestamp == 0L || it.stopTimestamp > nowSeconds }
                    .ifEmpty { allPrograms }
                // Prefers the program whose window contains now (start 100, stop 200, now 150
                // picks it), then any program reporting itself live, then the last one in the
                // list.
                val currentProgram = programs.firstOrNull { program ->
                    program.startTimestamp <= nowSeconds && program.stopTimestamp > nowSeconds
                } ?: programs.firstOrNull { it.isLiveNow() } ?: programs.lastOrNull()

                // Falls back from the program title to the channel's own current program text,
                // then to a localized fixed label, so title is never null.
                val title = currentProgram?.title
                    ?: channel.currentProgram
                    ?: localized("Direct 4K", "Live 4K", "Live 4K", "Live 4K", "Live 4K", "Live 4K")
                // A fixed partial fill is shown when no program was found.
                val progress = currentProgram?.progress ?: 0.35f
                val isSelected = itemIndex == selectedIndex

                // Remembered by its position in the loop, so each card slot keeps its own
                // interaction source across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()
                // Restarts whenever focus changes, but only writes on gaining focus; losing focus
                // leaves liveState as the last focused card set it.
                LaunchedEffect(isFocused) {
                    if (isFocused) {
                        liveState.value = viewModel.isLiveStream(channel)
                    }
                }

                // Only the selected card takes the initial focus requester.
                val selectionModifier = if (isSelected) {
                    // Falls back to defaultModifier when no focus requester was supplied, so the
                    // selected card always has one attached.
                    Modifier.focusRequester(focusModifier ?: defaultModifier)
                } else {
                    Modifier
                }

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .then(selectionModifier)
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                false
                            } else {
                                when {
                                    // Up from the first row leaves the grid to whatever
                                    // keyModifier is attached to.
                                    event.key == Key.DirectionUp && sectionIndex == 0 -> {
                                        keyModifier.requestFocus()
                                        true
                                    }
                                    // Left from the first card of any row moves focus out instead
                                    // of wrapping to the previous row.
                                    event.key == Key.DirectionLeft && index == 0 -> {
                                        pressModifier.requestFocus()
                                        true
                                    }
                                    // Right from the last card of a row moves focus out; for a
                                    // short row this is its last real card, not the padding.
                                    event.key == Key.DirectionRight && index == rowChannels.lastIndex -> {
                                        hoverModifier.requestFocus()
                                        true
                                    }
                                    // Back is consumed here regardless of which card has focus.
                                    event.key == Key.Back -> {
                                        onItemClick()
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                        .focusScale(isFocused, 1.03f)
                        .clip(cardShape(12.dp))
                        .background(if (isFocused) CardBackgroundFocused else CardBackground)
                        .border(
                            if (isFocused) 2.dp else 1.dp,
                            if (isFocused) Accent else Outline,
                            cardShape(12.dp),
                        )
                        .tvClickable(
                            interactionSource,
                            { focusedItem.value = channel },
                            { onItemSelected(channel, title) },
                        ),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(92.dp)
                            .background(Color(0xFF0C1220)),
                    ) {
                        // A non-blank program image is preferred and cropped to fill; otherwise
                        // the channel logo is fitted with padding; with neither, only the dark box
                        // shows.
                        val programIconUrl = currentProgram?.iconUrl?.takeIf { it.isNotBlank() }
                        if (programIconUrl != null) {
                            AsyncImage(
                                model = programIconUrl,
                                contentDescription = title,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        } else if (!channel.iconUrl.isNullOrBlank()) {
                            AsyncImage(
                                model = channel.iconUrl,
                                contentDescription = channel.name,
                                modifier = Modifier.fillMaxSize().padding(18.dp),
                                contentScale = ContentScale.Fit,
                            )
                        }
                        // Drawn after the image so it sits on top, darkening toward the bottom
                        // where the progress bar lies.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Brush.verticalGradient(listOf(Color(0x22000000), Color(0xCC060912)))),
                        )
                        Row(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(6.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color(0xB3000000))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Numbers cards from 1 using the grid-wide index.
                            Text(
                                text = (itemIndex + 1).toString(),
                                color = Accent,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = "EN DIRECT",
                                color = Color(0xFF4ADE80),
                                fontSize = 9.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                        // Passing progress as a lambda lets the indicator read it at draw time.
                        LinearProgressIndicator(
                            progress = { progress },
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(3.dp),
                            color = Accent,
                            trackColor = Color(0x55FFFFFF),
                            strokeCap = StrokeCap.Butt,
                            gapSize = 0.dp,
                            drawStopIndicator = {},
                        )
                    }
                    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
                        // Name and title are each limited to one line with an ellipsis so every
                        // card keeps the same height.
                        Text(
                            text = channel.name,
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            text = title,
                            color = TextSecondary,
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // Pad incomplete rows so the cards keep the same width.
            repeat((columnCount - rowChannels.size).coerceAtLeast(0)) {
                // Each spacer takes the same weight as a card; with columnCount 4 and 3 channels
                // one spacer is added, and coerceAtLeast(0) keeps repeat from getting a negative
                // count when a row holds more than columnCount entries.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
