/*
 * Draws the player's on-screen control overlay: a header with channel art, title and spec badges,
 * a row of action buttons, a seekable progress bar and a footer with timecode and shortcut chips.
 * The class keeps almost no state of its own; it reads and writes MutableState holders and calls
 * callbacks that the caller passes in, so each press becomes a state change or a callback the
 * caller reacts to. A positive durationMs marks seekable content throughout, and zero or below
 * marks a live stream, with isTimeshift adding a third case. D-pad paths are wired through
 * FocusRequesters: Up from the play button reaches the progress bar, Down returns, and Left on the
 * rewind button opens the channel zapper.
 */
package app.player2

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.playlist.DecoderType
import app.device.currentDeviceType
import app.dvr.DvrRecording
import app.i18n.tr
import app.settings.PlayerSettings
import app.settings.SubtitleMode
import app.theme.DeviceType
import app.theme.TextMuted
import app.theme.TextSecondary
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Every constructor value is a handle to state or a callback held by the caller. Writing to a
 * MutableState here makes the caller's composables recompose, and each recomposition of invoke
 * reads the current values again instead of a captured snapshot.
 */
class PlayerOverlay(
    private val channelName: MutableState<String>,
    private val durationMs: MutableLongState,
    private val channels: MutableState<List<MediaItem>>,
    private val lastInteractionMs: MutableLongState,
    private val controlsVisible: MutableState<Boolean>,
    private val progressFocusRequester: FocusRequester,
    private val onSeek: (Long) -> Unit,
    private val onPlayPause: () -> Unit,
    private val onSeekPosition: (Long) -> Unit,
    private val isDragging: MutableState<Boolean>,
    private val decoderBadge: DecoderType,
    private val playFocusRequester: FocusRequester,
    private val isTimeshift: Boolean,
    private val onDirectClick: () -> Unit,
    private val optionsFocus: FocusRequester,
    private val recordingEnabled: Boolean,
    private val context: Context,
    private val streamUrl: MutableState<String>,
    private val scope: CoroutineScope,
    private val player: ExoPlayer,
    private val showChannelZapper: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val lastPlayToggleMs: MutableLongState,
    private val isMenuOpen: MutableState<Boolean>,
    private val showAudioMenu: MutableState<Boolean>,
    private val showSubtitleMenu: MutableState<Boolean>,
    private val showQualityMenu: MutableState<Boolean>,
    private val recordingState: MutableState<DvrRecording?>,
    private val recordingElapsedSeconds: MutableState<Long>,
    private val statusMessage: MutableState<String?>,
    private val externalPlayerState: MutableState<Boolean>,
    private val aspectRatioMode: MutableState<Int>,
    private val playbackProgress: MutableLongState,
    private val decoderType: DecoderType,
    private val onQuit: () -> Unit
) : ComposableContent {

    // Rebuilds the whole overlay on each recomposition. The header, progress bar and footer all
    // choose what to show from durationMs, isTimeshift and channels, so these three values must
    // stay consistent with the stream that is playing.
    @Composable
    override operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // --- Top left Info header ---
        val resolution = if (channelName.value.contains("4K", ignoreCase = true) || channelName.value.contains("UHD", ignoreCase = true)) "4K UHD" else "1080p"
        // The frame-rate badge depends only on durationMs and not on the decoded stream. A live
        // stream (duration 0 or below) is labelled 50 FPS and anything with a known length is
        // labelled 24 FPS.
        val fps = if (durationMs.longValue <= 0L) "50 FPS" else "24 FPS"

        val channelIconUrl = channels.value.find { it.name == channelName.value }?.iconUrl

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.78f), Color.Black.copy(alpha = 0.95f))
                    )
                )
                .onKeyEvent { event ->
                    lastInteractionMs.longValue = System.currentTimeMillis()
                    // Back is handled on KeyUp only: it hides the controls and consumes the event.
                    // Each key event that reaches this column, consumed or not, first stamps
                    // lastInteractionMs.
                    if (event.type == KeyEventType.KeyUp && event.key == Key.Back) {
                        controlsVisible.value = false
                        true
                    } else {
                        // Other keys are not consumed, so they keep moving through the normal
                        // focus and key handling.
                        false
                    }
                }
                .navigationBarsPadding()
                .padding(horizontal = 42.dp, vertical = 28.dp)
        ) {
            // The left group and the action buttons sit at opposite ends of the header row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the info group all the width the buttons leave free, so the
                // buttons keep their natural size and the title is what shrinks.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A fixed 42×56 dp frame holds either the remote logo or the fallback icon, so
                    // the title starts at the same x position in both cases.
                    Box(
                        modifier = Modifier
                            .width(42.dp)
                            .height(56.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF1F2430))
                            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // isNullOrEmpty covers both a channel with no match and a match whose icon
                        // URL is empty.
                        if (!channelIconUrl.isNullOrEmpty()) {
                            AsyncImage(
                                model = channelIconUrl,
                                contentDescription = channelName.value,
                                modifier = Modifier.fillMaxSize().padding(4.dp),
                                contentScale = ContentScale.Fit
                            )
                        } else {
                            // With no artwork, the fallback icon shows the mode: PlayArrow when
                            // the content has a duration and LiveTv for live.
                            Icon(
                                imageVector = if (durationMs.longValue > 0L) Icons.Filled.PlayArrow else Icons.Filled.LiveTv,
                                contentDescription = null,
                                tint = TextSecondary,
                                modifier = Modifier.size(22.dp)
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(14.dp))

                    // Title and optional episode line, parsed once per channel name
                    val (showTitle, episodeTitle) = remember(channelName.value) { parseEpisodeInfo(channelName.value) }
                    // fill = false lets the title column shrink below its share but not stretch to
                    // fill it, so the badges stay right after the text.
                    Column(modifier = Modifier.weight(1f, fill = false)) {
                        // The title may wrap to two lines only when there is no episode line under
                        // it, which keeps the block at two lines at most.
                        Text(
                            text = showTitle,
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (episodeTitle == null) 2 else 1
                        )
                        // The episode line appears only when parseEpisodeInfo returned a second
                        // part for this name.
                        if (episodeTitle != null) {
                            Text(
                                text = episodeTitle,
                                color = TextSecondary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(12.dp))

                    // Technical specs badges
                    InfoBadge(resolution)
                    // The badges are spaced 8 dp apart, after a 12 dp gap from the title column.
                    Spacer(modifier = Modifier.width(8.dp))
                    InfoBadge(fps)
                    Spacer(modifier = Modifier.width(8.dp))
                    InfoBadge(decoderBadge.label, TextSecondary)
                }

                // --- Action buttons ---
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Rewinds by 10 000 ms. It is the leftmost button, so a Left press on it opens
                    // the channel zapper and hides the controls instead of moving focus. This only
                    // happens on KeyDown and when a channel list exists.
                    ActionButton(
                        label = "Reculer 10s",
                        icon = Icons.Filled.Replay10,
                        onClick = { onSeek(-10000L) },
                        modifier = Modifier.onKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft && channels.value.isNotEmpty()) {
                                showChannelZapper.value = true
                                controlsVisible.value = false
                                true
                            } else {
                                false
                            }
                        }
                    )

                    // The play button shows the current isPlaying state. On click it stamps
                    // lastPlayToggleMs before calling onPlayPause, so the caller can see when the
                    // last manual toggle happened.
                    ActionButton(
                        label = if (isPlaying.value) "Pause" else "Lecture",
                        icon = if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        enabled = true,
                        focusRequester = playFocusRequester,
                        onClick = {
                            lastPlayToggleMs.longValue = System.currentTimeMillis()
                            onPlayPause()
                        },
                        modifier = Modifier.onKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp && durationMs.longValue > 0L) {
                                progressFocusRequester.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                    )

                    // Skips forward by the same 10 000 ms step that rewind uses.
                    ActionButton(
                        label = "Avancer 10s",
                        icon = Icons.Filled.Forward10,
                        onClick = { onSeek(10000L) }
                    )

                    // The intro skip jumps 85 000 ms through onSeek and is offered for timeshift
                    // or for content with a known duration, never for plain live.
                    if (isTimeshift || durationMs.longValue > 0L) {
                        ActionButton(
                            label = "Saut Intro (+85s)",
                            icon = Icons.Filled.SkipNext,
                            onClick = { onSeek(85000L) }
                        )
                    }

                    // Plain live (no timeshift, no duration) adds a "Direct" button and, when
                    // channels exist, a zapper button. Both open states that the caller owns.
                    if (!isTimeshift && durationMs.longValue <= 0L) {
                        ActionButton(
                            label = "Direct",
                            icon = Icons.Filled.LiveTv,
                            onClick = onDirectClick
                        )

                        if (channels.value.isNotEmpty()) {
                            ActionButton(
                                label = "Zappeur Chaînes",
                                icon = Icons.Filled.ViewList,
                                onClick = {
                                    showChannelZapper.value = true
                                    controlsVisible.value = false
                                }
                            )
                        }
                    }

                    // Subscribes to the global subtitle-mode flow, so this button recomposes
                    // whenever the setting changes anywhere.
                    val subtitleMode by PlayerSettings.subtitleMode.collectAsState()
                    // Clicking clears the audio, subtitle and quality submenu flags before setting
                    // isMenuOpen. The menu therefore opens with none of those flags set, whichever
                    // was open before.
                    ActionButton(
                        label = tr("Options", "Options"),
                        icon = Icons.Filled.Settings,
                        enabled = isMenuOpen.value || subtitleMode != SubtitleMode.OFF,
                        focusRequester = optionsFocus,
                        onClick = {
                            showAudioMenu.value = false
                            showSubtitleMenu.value = false
                            showQualityMenu.value = false
                            isMenuOpen.value = true
                        }
                    )

                    // RECORD Button
                    val isRecordingAccessible = recordingEnabled && currentDeviceType() == DeviceType.TV
                    // The record button appears only when recording is enabled and the device is a
                    // TV. On any other device the external-player button takes its place.
                    if (isRecordingAccessible) {
                        // This counts as recording the current channel if a recording exists and
                        // either its URL equals the playing URL or the playing URL contains
                        // "/dvr/". For example, a recording is active and the stream URL is
                        // ".../dvr/123": this is true even if the recording's URL differs.
                        val isChannelRecording = recordingState.value != null &&
                            (recordingState.value?.streamUrl == streamUrl.value || streamUrl.value.contains("/dvr/"))
                        // The label switches from the idle "REC" text to the elapsed time while
                        // this channel is being recorded.
                        val timeStr = if (isChannelRecording) {
                            // The elapsed time is split into minutes and seconds. For example, 125
                            // s gives mins 2 and secs 5, shown as "02:05". Minutes are not wrapped
                            // into hours, so 3 725 s shows as "62:05". Locale.US keeps the digits
                            // ASCII on any device locale.
                            val mins = recordingElapsedSeconds.value / 60
                            val secs = recordingElapsedSeconds.value % 60
                            "⏹️ %02d:%02d".format(Locale.US, mins, secs)
                        } else {
                            "🔴 REC"
                        }
                        // Passes the isChannelRecording value computed in this composition to
                        // toggleRecording, together with the shared state it needs.
                        ActionButton(
                            label = timeStr,
                            icon = if (isChannelRecording) Icons.Filled.Pause else Icons.Filled.FiberManualRecord,
                            enabled = isChannelRecording,
                            onClick = {
                                toggleRecording(isChannelRecording, context, scope, statusMessage, streamUrl, channelName, player)
                            }
                        )
                    } else {
                        // Like Options, this clears the three submenu flags before raising
                        // externalPlayerState.
                        ActionButton(
                            label = tr("Lecteur ext.", "Ext. Player"),
                            icon = Icons.Filled.OpenInNew,
                            onClick = {
                                showAudioMenu.value = false
                                showSubtitleMenu.value = false
                                showQualityMenu.value = false
                                externalPlayerState.value = true
                            }
                        )
                    }

                    // Aspect ratio mode changer
                    val widescreenText = when (aspectRatioMode.value) {
                        // Only modes 0 and 3 have their own label. Modes 1 and 2 both show "Zoom".
                        0 -> "Original"
                        3 -> "16:9 Plein"
                        else -> "Zoom"
                    }
                    // Each click cycles the mode through 0, 1, 2, 3, then back to 0 via modulo 4.
                    // From mode 3, (3 + 1) % 4 gives 0.
                    ActionButton(
                        label = widescreenText,
                        icon = Icons.Filled.AspectRatio,
                        onClick = { aspectRatioMode.value = (aspectRatioMode.value + 1) % 4 }
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Progress bar interaction
            val progress = if (durationMs.longValue > 0L) (playbackProgress.longValue.toFloat() / durationMs.longValue).coerceIn(0f, 1f) else 0f
            // The interaction source is remembered, so the focus flag survives recomposition.
            // isFocused makes the track thicker and the thumb larger while the bar holds D-pad
            // focus.
            val interactionSource = remember { MutableInteractionSource() }
            val isFocused by interactionSource.collectIsFocusedAsState()
            val barWidth = remember { mutableIntStateOf(1) }

            // Focus, key and pointer handling are attached only for content with a positive
            // duration. For live content the bar is a plain Modifier: it cannot be focused, cannot
            // be seeked and stays at progress 0.
            val seekModifier = if (durationMs.longValue > 0L) {
                Modifier
                    .focusRequester(progressFocusRequester)
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        // Only KeyDown events are handled. Left and Right seek by ±10 000 ms, Down
                        // returns focus to the play button, and Center or Enter toggles playback.
                        // Any other key is passed on.
                        when (event.key) {
                            Key.DirectionLeft -> {
                                onSeek(-10000L)
                                true
                            }
                            Key.DirectionRight -> {
                                onSeek(10000L)
                                true
                            }
                            Key.DirectionDown -> {
                                playFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionCenter, Key.Enter -> {
                                onPlayPause()
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable(interactionSource = interactionSource)
                    .pointerInput(Unit) {
                        // A tap seeks at once to the tapped fraction of the duration. For example,
                        // with a 1000 px bar, a tap at x = 250 and a 3 600 000 ms duration, the
                        // fraction is 0.25 and the seek goes to 900 000 ms. pointerInput(Unit)
                        // never restarts, but it reads barWidth and durationMs through their state
                        // holders, so it still sees current values.
                        detectTapGestures { offset ->
                            val fraction = (offset.x / barWidth.intValue).coerceIn(0f, 1f)
                            onSeekPosition((fraction * durationMs.longValue).toLong())
                        }
                    }
                    .pointerInput(Unit) {
                        // A drag previews first and seeks later. While isDragging is true, each
                        // move writes only playbackProgress. When the drag ends, one
                        // onSeekPosition call uses the last previewed value. A cancelled drag
                        // clears isDragging without seeking.
                        detectHorizontalDragGestures(
                            onDragStart = { isDragging.value = true },
                            onDragEnd = {
                                isDragging.value = false
                                onSeekPosition(playbackProgress.longValue)
                            },
                            onDragCancel = { isDragging.value = false }
                        ) { change, _ ->
                            val fraction = (change.position.x / barWidth.intValue).coerceIn(0f, 1f)
                            // The same clamped fraction as a tap, but stored as the displayed
                            // position instead of being seeked to.
                            playbackProgress.longValue = (fraction * durationMs.longValue).toLong()
                            // Each drag step stamps lastInteractionMs, the same as key presses on
                            // the column do.
                            lastInteractionMs.longValue = System.currentTimeMillis()
                        }
                    }
            } else {
                Modifier
            }

            // The outer box is 26 dp tall to give a larger touch and focus area than the 4–8 dp
            // track drawn inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .onSizeChanged { barWidth.intValue = it.width }
                    .then(seekModifier),
                contentAlignment = Alignment.CenterStart
            ) {
                // The full-width translucent track is drawn under the filled part and brightens
                // while focused.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(if (isFocused) 8.dp else 4.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White.copy(alpha = if (isFocused) 0.4f else 0.25f))
                )
                // The filled width is clamped to at least 0.02, so at position 0 a 2 % sliver
                // still shows. This also applies to live content, where progress is always 0.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progress.coerceIn(0.02f, 1f))
                        .height(if (isFocused) 8.dp else 4.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFFE50914))
                )
                // A row with the same clamped width and End arrangement places the thumb at the
                // leading edge of the filled part.
                Row(
                    modifier = Modifier.fillMaxWidth(progress.coerceIn(0.02f, 1f)),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The thumb grows from 14 dp to 22 dp while the bar is focused.
                    Box(
                        modifier = Modifier
                            .size(if (isFocused) 22.dp else 14.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFE50914))
                            .border(2.5.dp, Color.White, CircleShape)
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // --- Bottom overlay section ---
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Time Progress String
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The time text has three cases: position over duration for content with a
                    // duration, position over "--:--" for timeshift, and otherwise a red dot with
                    // a live label that names the active decoder.
                    if (durationMs.longValue > 0L) {
                        Text(
                            text = formatTimecode(playbackProgress.longValue),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "   /   " + formatTimecode(durationMs.longValue),
                            color = TextMuted,
                            fontSize = 13.sp
                        )
                    } else if (isTimeshift) {
                        Text(
                            text = formatTimecode(playbackProgress.longValue) + "   /   --:--",
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFE50914))
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "EN DIRECT  •  Décodage ${decoderType.label} Actif",
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // A purely decorative row of five dots in symmetric sizes. Nothing in it reads
                // state.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0x6614161D))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(Modifier.size(5.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.3f)))
                    Box(Modifier.size(6.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.5f)))
                    Box(Modifier.size(8.dp).clip(CircleShape).background(Color.White))
                    Box(Modifier.size(6.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.5f)))
                    Box(Modifier.size(5.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.3f)))
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The footer zapper chip only checks timeshift and the channel list. Unlike
                    // the header button, it also appears for content with a duration, and it does
                    // not hide the controls.
                    if (!isTimeshift && channels.value.isNotEmpty()) {
                        OverlayChip("Zapper Chaînes", null) { showChannelZapper.value = true }
                    }

                    if (durationMs.longValue > 0L) {
                        // Besides seeking the player to 0, this sets the shared progress to 0 at
                        // once, so the bar and timecode redraw at the start.
                        OverlayChip("Recommencer du début", null) {
                            player.seekTo(0L)
                            playbackProgress.longValue = 0L
                        }
                    } else {
                        // For live content the chip calls prepare() and then play() on the player.
                        // The "4K" in its label is fixed and does not depend on the resolution
                        // badge.
                        OverlayChip("Recharger le flux 4K", null) {
                            player.prepare()
                            player.play()
                        }
                    }

                    // Quit button
                    OverlayChip("Quitter", null, onQuit)
                }
            }
        }
    }
}
