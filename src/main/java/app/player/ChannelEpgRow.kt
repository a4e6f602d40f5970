/*
 * Draws one channel row of a program guide grid: a fixed-width header with the channel's logo or
 * number and name, followed by a horizontally scrollable strip of program tiles whose widths
 * follow their durations. The row reads state owned by the caller: the program map, the selected
 * channel and program, and a flag set when a tile is clicked. It writes the selection back when a
 * tile gains focus or is clicked. Focus enters the grid through the first tile of the first row.
 * D-pad Up from the first row, or Left from a row's first tile, hands focus to requesters supplied
 * by the caller.
 */
package app.player

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import app.playlist.PlaylistRepository

/**
 * Renders the row at items[index]. The index also sets the badge number, decides whether this row
 * holds the grid's entry focus target, and decides whether Up leaves the grid, so it must be the
 * row's position in items.
 */
@Composable
fun LazyItemScope.ChannelEpgRow(
    index: Int,
    items: List<MediaItem>,
    compact: Boolean,
    programsByChannel: State<Map<String, List<ChannelEpgProgram>>>,
    selectedItem: MutableState<MediaItem?>,
    scrollState: ScrollState,
    focusRequester: FocusRequester,
    isFocused: Boolean,
    navigator: PlaylistRepository,
    onProgramClick: (MediaItem, ChannelEpgProgram) -> Unit,
    previousFocusRequester: FocusRequester,
    nextFocusRequester: FocusRequester,
    selectedProgramState: MutableState<ChannelEpgProgram?>,
    programFocusState: MutableState<Boolean>
) {
    // Throws if index is outside items, so the index must come from this same list.
    val channel = items[index]
    // Compact mode shrinks the row height along with the header width, icon sizes and font sizes
    // below.
    val rowHeight = if (compact) 46.dp else 68.dp
    // Channels without EPG data get a fallback list built from the channel name
    val programs = programsByChannel.value[channel.id]?.takeUnless { it.isEmpty() }
        ?: ChannelUtils.buildFallbackPrograms(channel.name)

    // Matching is by id, so a different MediaItem instance with the same id still highlights this
    // row's header.
    val isSelected = selectedItem.value?.id == channel.id

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .border(0.5.dp, Color(0x11FFFFFF))
    ) {
        // Channel header: logo (or number badge) and name
        Row(
            modifier = Modifier
                .width(if (compact) 115.dp else 180.dp)
                .fillMaxHeight()
                .background(if (isSelected) Color(0x2600E5FF) else Color(0x2010131E))
                .padding(horizontal = if (compact) 6.dp else 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null or empty icon URL falls back to a circular badge showing the 1-based
            // position, so the third row shows 3.
            if (!channel.iconUrl.isNullOrEmpty()) {
                coil.compose.AsyncImage(
                    model = channel.iconUrl,
                    contentDescription = channel.name,
                    modifier = Modifier.size(if (compact) 22.dp else 34.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(if (compact) 22.dp else 34.dp)
                        .clip(CircleShape)
                        .background(Color(0x33FFFFFF)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = (index + 1).toString(),
                        color = Color.White,
                        fontSize = if (compact) 9.sp else 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Spacer(modifier = Modifier.width(if (compact) 6.dp else 10.dp))
            Column {
                Text(
                    text = channel.name,
                    color = Color.White,
                    fontSize = if (compact) 10.sp else 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The archive label appears only in the non-compact layout and shows
                // archiveDurationDays followed by "j", so 7 gives "Replay 7j".
                if (channel.hasArchive && !compact) {
                    Text(
                        text = "Replay ${channel.archiveDurationDays}j",
                        color = AccentColor,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // Program timeline, scrolled horizontally together with the other rows
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .horizontalScroll(scrollState)
        ) {
            // Each program becomes one tile. i is the tile's position within this row and index is
            // the row's position, and both drive the focus rules below.
            programs.forEachIndexed { i, prog ->
                // The very first tile of the grid receives the initial focus
                val isFocusedProgram = index == 0 && i == 0
                // Each tile keeps its own interaction source, remembered by its place in the loop,
                // so its focus state survives recomposition and drives the colors and texts below.
                val interactionSource = remember { MutableInteractionSource() }
                val isProgramFocused by interactionSource.collectIsFocusedAsState()

                // A duration of zero or less is treated as 60 minutes.
                val minutes = if (prog.durationMinutes > 0) prog.durationMinutes else 60
                // Width is 6.5 dp per minute, clamped to 160..480 dp. For example, 30 minutes
                // gives 195 dp and 60 gives 390. 90 gives 585 and is capped at 480, while 10 gives
                // 65 and is raised to 160. So every program longer than about 74 minutes is drawn
                // at the same width.
                val baseWidth = (minutes * 6.5f).coerceIn(160f, 480f)
                val width = baseWidth.dp

                Box(
                    modifier = Modifier
                        .width(width)
                        .fillMaxHeight()
                        .padding(horizontal = 1.dp, vertical = 2.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .onKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                // Only key-down events are handled here, and returning false lets
                                // default focus navigation move between tiles.
                                false
                            } else if (event.key == Key.DirectionUp && index == 0) {
                                // Up from any tile of the first row moves focus to the caller's
                                // previous target and consumes the event, so default navigation
                                // does not also move.
                                previousFocusRequester.requestFocus()
                                true
                            } else if (event.key == Key.DirectionLeft && i == 0) {
                                // Left from the first tile of any row goes to nextFocusRequester,
                                // since nothing in the channel header is focusable.
                                nextFocusRequester.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        .background(
                            when {
                                // Focus takes priority over live state, which takes priority over
                                // archive availability. This check uses prog.hasArchive, while the
                                // replay icon below checks channel.hasArchive.
                                isProgramFocused -> AccentColor
                                prog.isLiveNow -> Color(0x4400E5FF)
                                prog.hasArchive -> Color(0x221E293B)
                                else -> Color(0x1810131E)
                            }
                        )
                        .border(
                            width = if (isProgramFocused) 2.dp else 1.dp,
                            color = when {
                                // The border is thicker and white while focused, so a focused tile
                                // stands out even against the live tint.
                                isProgramFocused -> Color.White
                                prog.isLiveNow -> AccentColor.copy(alpha = 0.8f)
                                else -> Color(0x18FFFFFF)
                            },
                            shape = RoundedCornerShape(8.dp)
                        )
                        .then(if (isFocusedProgram) Modifier.focusRequester(focusRequester) else Modifier)
                        .dpadClickable(interactionSource = interactionSource) {
                            // A click always records the channel and program and sets
                            // programFocusState, even when the click is not forwarded.
                            selectedItem.value = channel
                            selectedProgramState.value = prog
                            programFocusState.value = true
                            // onProgramClick fires only while the caller reports isFocused as
                            // true, so a press while it is false only updates the selection.
                            if (isFocused) {
                                onProgramClick(channel, prog)
                            }
                        }
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    // Keyed on the focus flag, so it reruns on each focus change. Gaining focus
                    // moves the selection to this tile, losing focus leaves the selection as it
                    // was, and programFocusState is not touched here.
                    LaunchedEffect(isProgramFocused) {
                        if (isProgramFocused) {
                            selectedItem.value = channel
                            selectedProgramState.value = prog
                        }
                    }
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Time text and icons turn dark while focused, to contrast with the
                            // focused background.
                            Text(
                                text = "${prog.startFormatted} - ${prog.endFormatted}",
                                color = if (isProgramFocused) Color.Black.copy(alpha = 0.8f) else SecondaryTextColor,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // A live program shows a dot. Otherwise a replay icon appears when the
                            // channel has an archive.
                            if (prog.isLiveNow) {
                                Box(
                                    modifier = Modifier
                                        .size(6.dp)
                                        .clip(CircleShape)
                                        .background(Color(0xFFE50914))
                                )
                            } else if (channel.hasArchive && !prog.isLiveNow) {
                                Icon(
                                    imageVector = Icons.Default.Replay,
                                    contentDescription = "Replay",
                                    modifier = Modifier.size(11.dp),
                                    tint = if (isProgramFocused) Color.Black else AccentColor
                                )
                            }
                        }
                        // The title is cut to one line with an ellipsis, since the tile width is
                        // fixed by duration and not by text length.
                        Text(
                            text = prog.title,
                            color = if (isProgramFocused) Color.Black else Color.White,
                            fontSize = if (compact) 10.sp else 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        if (prog.isLiveNow) {
                            // Progress bar of the program currently on air
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(3.dp)
                                    .clip(RoundedCornerShape(1.5.dp))
                                    .background(Color.White.copy(alpha = 0.25f))
                            ) {
                                // prog.progress is used as the filled fraction of the bar, so 0.25
                                // fills a quarter of the tile's inner width.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(prog.progress)
                                        .fillMaxHeight()
                                        .background(Color(0xFFE50914))
                                )
                            }
                        } else {
                            // An empty 3 dp spacer gives non-live tiles the same content height as
                            // live ones, so titles line up across the row.
                            Spacer(modifier = Modifier.height(3.dp))
                        }
                    }
                }
            }
        }
    }
}
