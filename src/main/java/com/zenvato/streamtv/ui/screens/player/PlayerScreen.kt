package com.zenvato.streamtv.ui.screens.player

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.C
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.tv.material3.Text
import app.player2.TrackSelectionHandler
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.data.repository.VideoPlayerEngine
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TvTypography
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.util.VLCVideoLayout
import player.CodecFallbackMemory
import player.ExternalPlayers
import player.PlayerLog
import player.SubtitleBackground
import player.SubtitleColor
import player.SubtitlePrefs
import player.SubtitleSettings

// Contenu du bouton retour
internal val backButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text       = "Retour à la fiche",
        fontSize   = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

// État vide menu pistes
internal val noExtraTracksText: @Composable LazyItemScope.() -> Unit = {
    Text(
        text     = "Aucune piste supplémentaire disponible pour ce flux.",
        color    = TextMutedDark,
        style    = TvTypography.bodyMedium,
        modifier = Modifier.padding(vertical = 12.dp)
    )
}

/** Xtream VOD paths; everything else (live, timeshift, M3U channels) plays as live. */
private fun isVodUrl(url: String) = url.contains("/movie/") || url.contains("/series/")

private fun formatTime(ms: Long): String {
    val s = (ms / 1000).coerceAtLeast(0)
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%02d:%02d".format(s / 60, s % 60)
}

/**
 * EXOPLAYER_4K keeps hardware decoders first with FFmpeg (nextlib) as fallback; KS_VLC_4K prefers the
 * FFmpeg software decoders.
 */
@OptIn(UnstableApi::class)
private fun buildExoPlayer(context: Context, engine: VideoPlayerEngine): ExoPlayer {
    val renderersFactory = NextRenderersFactory(context)
        .setExtensionRendererMode(
            if (engine == VideoPlayerEngine.KS_VLC_4K) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        )
        .setEnableDecoderFallback(true)
    return ExoPlayer.Builder(context, renderersFactory).build()
}

/** LibVLC for media that failed before in ExoPlayer; null where the native engine cannot load. */
private fun loadLibVlc(context: Context): LibVLC? = try {
    LibVLC(context, arrayListOf("--network-caching=1500"))
} catch (t: Throwable) {
    PlayerLog.log("VLC", "LibVLC indisponible, lecture ExoPlayer: ${t.message}")
    null
}

/** Plays [url] with LibVLC in a VLCVideoLayout; Back leaves through [onBack]. */
@Composable
private fun VlcPlayback(libVlc: LibVLC, url: String, onBack: () -> Unit) {
    val vlcPlayer = remember(libVlc) { org.videolan.libvlc.MediaPlayer(libVlc) }
    DisposableEffect(vlcPlayer) {
        onDispose {
            vlcPlayer.stop()
            vlcPlayer.detachViews()
            vlcPlayer.release()
            libVlc.release()
        }
    }
    val focus = remember { FocusRequester() }
    AndroidView(
        factory = { ctx ->
            VLCVideoLayout(ctx).also { layout ->
                vlcPlayer.attachViews(layout, null, false, false)
                val media = Media(libVlc, Uri.parse(url))
                vlcPlayer.media = media
                media.release()
                vlcPlayer.play()
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .focusRequester(focus)
            .focusable()
            .onPreviewKeyEvent { ev ->
                if (ev.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN &&
                    ev.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) { onBack(); true } else false
            }
    )
    LaunchedEffect(Unit) { try { focus.requestFocus() } catch (_: Exception) {} }
}

/** One OSD button: white when focused, like the track rows. */
@Composable
private fun OsdButton(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) Color.White else Color(0x33FFFFFF))
            .tvFocusableClick(interactionSource = source, onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp)
    ) {
        Text(text = label, color = if (focused) Color(0xFF0A0F1D) else Color.White, fontWeight = FontWeight.Bold)
    }
}

/** The audio or subtitle track list, with the "disabled" entry first when [onDisable] is given. */
@Composable
private fun TrackSelectionDialog(title: String, items: List<TrackItemModel>, onDisable: (() -> Unit)?) {
    val firstFocusRequester = remember { FocusRequester() }
    val disabledItem = onDisable?.let { TrackSelectionItemContent(firstFocusRequester, it) }
    val itemContent = TrackSelectionItemLambda(items, onDisable != null, firstFocusRequester)
    Box(Modifier.fillMaxSize().background(Color(0x99000000)), contentAlignment = Alignment.CenterEnd) {
        Column(
            Modifier.width(420.dp).fillMaxWidth().background(Color(0xF010131A)).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(text = title, style = TvTypography.titleLarge, color = Color.White)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (disabledItem != null) item { disabledItem(this) }
                if (items.isEmpty()) item(content = noExtraTracksText)
                items(
                    count = items.size,
                    key = TrackSelectionKeyLambda({ _, item -> item.id }, items),
                    contentType = TrackSelectionContentTypeLambda(items)
                ) { index -> itemContent(this, index) }
            }
        }
    }
    LaunchedEffect(Unit) { delay(60); try { firstFocusRequester.requestFocus() } catch (_: Exception) {} }
}

/** Track rows of one type; selecting a row hands the group and index to [onSelect]. */
private fun trackItems(tracks: Tracks, type: Int, onSelect: (Tracks.Group, Int) -> Unit): List<TrackItemModel> =
    tracks.groups.withIndex().filter { it.value.type == type }.flatMap { (g, group) ->
        (0 until group.length).filter { group.isTrackSupported(it) }.map { i ->
            val format = group.getTrackFormat(i)
            TrackItemModel(
                id = "$g:$i",
                displayName = format.label ?: format.language ?: "Piste ${i + 1}",
                isSelected = group.isTrackSelected(i),
                onSelect = { onSelect(group, i) }
            )
        }
    }

/**
 * Full-screen player for [mediaUrl]: ExoPlayer in a PlayerView with the OSD, track dialogs,
 * subtitle preferences, resume for VOD, zapping through the repository's channels for live and the
 * series queue's next episode. Back (with nothing open) calls [onExitPlayer].
 */
@OptIn(UnstableApi::class)
@Composable
fun PlayerScreen(
    mediaTitle: String,
    mediaUrl: String,
    repository: PlaylistRepository,
    onExitPlayer: () -> Unit
) {
    val context = LocalContext.current
    val activity = context as? Activity
    val scope = rememberCoroutineScope()

    val currentPlayingTitle = remember { mutableStateOf(mediaTitle) }
    val rawPlayingUrl = remember { mutableStateOf(mediaUrl) }
    val isVod = remember { isVodUrl(mediaUrl) }
    // Live channels have no timeline (Up/Down zap); VOD and catch-up have one to seek in.
    val hasTimeline = remember { isVod || mediaUrl.contains("/timeshift/") }

    // Media that already failed in ExoPlayer goes to LibVLC when the native engine loads.
    val libVlc = remember {
        if (CodecFallbackMemory.shouldLaunchVlcDirectly(context, mediaUrl, mediaTitle)) loadLibVlc(context) else null
    }
    if (libVlc != null) {
        VlcPlayback(libVlc, mediaUrl) {
            repository.setLastPlayerExitTimestampMs(System.currentTimeMillis())
            onExitPlayer()
        }
        return
    }

    val isPlaying = remember { mutableStateOf(false) }
    val availableTracks = remember { mutableStateOf(Tracks.EMPTY) }
    val fatalPlaybackError = remember { mutableStateOf<String?>(null) }
    val showOsd = remember { mutableStateOf(false) }
    val seekNotice = remember { mutableStateOf<String?>(null) }
    val sessionEngineOverride = remember { mutableStateOf<VideoPlayerEngine?>(null) }
    val hasRetriedFromBeginning = remember { mutableStateOf(false) }
    val hasRenderedFirstFrame = remember { mutableStateOf(false) }
    val lastInteractionTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val osdOpenedAt = remember { mutableLongStateOf(0L) }
    val durationMs = remember { mutableLongStateOf(0L) }
    val positionMs = remember { mutableLongStateOf(0L) }
    val saveArmedAt = remember { mutableLongStateOf(Long.MAX_VALUE) }
    val showAudioDialog = remember { mutableStateOf(false) }
    val showSubtitleDialog = remember { mutableStateOf(false) }
    val showZapperDrawer = remember { mutableStateOf(false) }
    val hasRequestedSkipIntroFocus = remember { mutableStateOf(false) }
    val hasRequestedNextEpFocus = remember { mutableStateOf(false) }
    val dismissNextEpisodePrompt = remember { mutableStateOf(false) }
    val trackStatus = remember { mutableStateOf("") }
    val trackProcessing = remember { mutableStateOf(false) }
    val trackStatusShown = remember { mutableStateOf(false) }
    val trackStatusAt = remember { mutableLongStateOf(0L) }

    val nextEpisode = repository.nextPlayableEpisode.collectAsState()
    val channels = repository.channels.collectAsState()
    val subtitleSize by SubtitlePrefs.sizeFlow.collectAsState()
    val subtitleColor by SubtitlePrefs.colorFlow.collectAsState()
    val subtitleBackground by SubtitlePrefs.backgroundFlow.collectAsState()

    val osdPlayPauseFocusRequester = remember { FocusRequester() }
    val seekBarFocusRequester = remember { FocusRequester() }
    val rootFocusRequester = remember { FocusRequester() }

    // The saved VOD position is offered again: playback resumes there.
    val initialResumePositionMs = remember {
        if (!isVod) 0L else repository.getPlaybackPosition(mediaUrl)?.takeIf { it.first in 1 until it.second }?.first ?: 0L
    }
    val configuredEngine = remember {
        if (isVod) repository.vodPlayerEngine.value else repository.livePlayerEngine.value
    }
    val effectiveEngine = sessionEngineOverride.value ?: configuredEngine
    val exoPlayer = remember(effectiveEngine) { buildExoPlayer(context, effectiveEngine) }

    val playNextEpisode: () -> Unit = {
        nextEpisode.value?.let { (title, url) ->
            currentPlayingTitle.value = title
            rawPlayingUrl.value = url
        }
    }
    val listener = remember(exoPlayer) {
        PlayerListener(
            isPlaying, availableTracks, effectiveEngine, isVod, initialResumePositionMs, scope,
            fatalPlaybackError, showOsd, seekNotice, sessionEngineOverride, hasRetriedFromBeginning,
            rawPlayingUrl.value, exoPlayer, hasRenderedFirstFrame, repository, playNextEpisode,
            rawPlayingUrl, nextEpisode
        )
    }
    DisposableEffect(exoPlayer) {
        exoPlayer.addListener(listener)
        PlaybackReleaseEffect(isVod, exoPlayer, repository, listener, saveArmedAt, rawPlayingUrl)
    }
    DisposableEffect(Unit) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val insetsController = activity?.window?.let { WindowCompat.getInsetsController(it, it.decorView) }
        insetsController?.hide(WindowInsetsCompat.Type.systemBars())
        WindowRestoreEffect(repository, activity, insetsController)
    }

    // (Re)loads on every URL change: zapping, next episode, engine switch.
    LaunchedEffect(exoPlayer, rawPlayingUrl.value) {
        val url = rawPlayingUrl.value
        fatalPlaybackError.value = null
        dismissNextEpisodePrompt.value = false
        PlayerLog.lastSource = url
        PlayerLog.log("PLAY", currentPlayingTitle.value)
        if (isVod) repository.advanceSeriesQueueToUrl(url)
        loadStreamAfterDelay(url, exoPlayer)
        val resumeAt = if (url == mediaUrl) initialResumePositionMs else 0L
        if (resumeAt > 0L) {
            exoPlayer.seekTo(resumeAt)
            seekNotice.value = "▶ Reprise à ${formatTime(resumeAt)}"
        }
    }
    LaunchedEffect(exoPlayer) {
        while (true) {
            positionMs.longValue = exoPlayer.currentPosition
            durationMs.longValue = if (hasTimeline) exoPlayer.duration.coerceAtLeast(0L) else 0L
            if (durationMs.longValue > 0L && saveArmedAt.longValue == Long.MAX_VALUE) {
                saveArmedAt.longValue = System.currentTimeMillis()
            }
            delay(500)
        }
    }
    // The OSD hides 5 s after the last key while playing.
    LaunchedEffect(showOsd.value, lastInteractionTime.longValue, isPlaying.value) {
        if (showOsd.value && isPlaying.value) {
            delay(5000)
            if (System.currentTimeMillis() - lastInteractionTime.longValue >= 5000) {
                showOsd.value = false
                focusOsdOrRootAfterDelay(osdPlayPauseFocusRequester, rootFocusRequester, showOsd)
            }
        }
    }
    LaunchedEffect(seekNotice.value) {
        if (seekNotice.value != null && fatalPlaybackError.value == null) {
            delay(3000)
            seekNotice.value = null
        }
    }
    LaunchedEffect(trackStatusShown.value) {
        if (trackStatusShown.value) {
            seekNotice.value = trackStatus.value
            trackStatusShown.value = false
        }
    }
    LaunchedEffect(Unit) {
        SubtitlePrefs.load(context)
        delay(100)
        try { rootFocusRequester.requestFocus() } catch (_: Exception) {}
    }

    val seekRelative: (Long) -> Unit = { delta ->
        val dur = exoPlayer.duration
        var target = (exoPlayer.currentPosition + delta).coerceAtLeast(0L)
        if (dur > 0L) target = target.coerceAtMost(dur)
        exoPlayer.seekTo(target)
        seekNotice.value = "${if (delta < 0) "⏪" else "⏩"} ${formatTime(target)}"
    }
    val togglePlayPause: () -> Unit = {
        if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play()
    }
    val zapChannel: (Int) -> Unit = { step ->
        val list = channels.value
        if (list.isNotEmpty()) {
            val index = list.indexOfFirst { it.streamUrl == rawPlayingUrl.value }
            val next = list[if (index < 0) 0 else (index + step + list.size) % list.size]
            currentPlayingTitle.value = next.name
            rawPlayingUrl.value = next.streamUrl
            seekNotice.value = next.name
        }
    }
    val canShowNextEpisodePrompt = isVod && nextEpisode.value != null && !dismissNextEpisodePrompt.value &&
        durationMs.longValue > 0L && durationMs.longValue - positionMs.longValue <= 30_000L
    val captionStyle = remember(subtitleColor, subtitleBackground) { SubtitlePrefs.buildCaptionStyle() }
    val keyHandler = PlayerKeyHandler(
        seekRelative, togglePlayPause, false, canShowNextEpisodePrompt, scope, isVod, zapChannel,
        osdPlayPauseFocusRequester, repository, onExitPlayer, lastInteractionTime, showAudioDialog,
        showSubtitleDialog, showZapperDrawer, showOsd, osdOpenedAt, hasRequestedSkipIntroFocus, nextEpisode,
        currentPlayingTitle, rawPlayingUrl, hasRequestedNextEpFocus, durationMs, channels, dismissNextEpisodePrompt
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(rootFocusRequester)
            .focusable()
            .onPreviewKeyEvent(keyHandler)
    ) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = false
                    player = exoPlayer
                }
            },
            update = { view ->
                view.player = exoPlayer
                view.subtitleView?.setStyle(captionStyle)
                view.subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize.textSize)
            },
            modifier = Modifier.fillMaxSize()
        )
        if (showOsd.value || !hasRenderedFirstFrame.value) {
            Text(
                text = currentPlayingTitle.value,
                style = TvTypography.titleLarge,
                color = Color.White,
                modifier = Modifier.align(Alignment.TopStart).padding(32.dp)
            )
        }
        AnimatedVisibility(visible = showOsd.value, modifier = Modifier.align(Alignment.BottomCenter)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xCC000000))
                    .padding(24.dp)
                    .onPreviewKeyEvent(SeekBarFocusKeyHandler(seekBarFocusRequester, osdOpenedAt, durationMs))
                    .onKeyEvent(OsdKeyInteractionHandler(lastInteractionTime, showOsd)),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    OsdButton(
                        if (isPlaying.value) "❚❚ Pause" else "▶ Lecture",
                        Modifier.focusRequester(osdPlayPauseFocusRequester).testTag("osd_play_pause"),
                        togglePlayPause
                    )
                    OsdButton("Audio") { showOsd.value = false; showAudioDialog.value = true }
                    OsdButton("Sous-titres") { showOsd.value = false; showSubtitleDialog.value = true }
                    if (nextEpisode.value != null && isVod) OsdButton("Épisode suivant", onClick = playNextEpisode)
                    if (isVod) OsdButton("Lecteur externe") {
                        val intent = ExternalPlayers.buildPlayerIntent(
                            context, null, rawPlayingUrl.value, currentPlayingTitle.value, exoPlayer.currentPosition
                        )
                        if (intent != null) {
                            exoPlayer.pause()
                            runCatching { context.startActivity(intent) }
                        }
                    }
                }
                if (durationMs.longValue > 0L) {
                    val seekSource = remember { MutableInteractionSource() }
                    val seekFocused by seekSource.collectIsFocusedAsState()
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(text = formatTime(positionMs.longValue), color = Color.White)
                        Box(
                            Modifier
                                .weight(1f)
                                .height(if (seekFocused) 10.dp else 6.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(Color(0x55FFFFFF))
                                .focusRequester(seekBarFocusRequester)
                                .onPreviewKeyEvent(SeekKeyHandler(seekRelative, osdPlayPauseFocusRequester, togglePlayPause, durationMs))
                                .focusable(interactionSource = seekSource)
                        ) {
                            Box(
                                Modifier
                                    .fillMaxWidth((positionMs.longValue.toFloat() / durationMs.longValue).coerceIn(0f, 1f))
                                    .height(10.dp)
                                    .background(AccentBlue)
                            )
                        }
                        Text(text = formatTime(durationMs.longValue), color = Color.White)
                    }
                }
            }
        }
        AnimatedVisibility(
            visible = seekNotice.value != null,
            modifier = Modifier.align(Alignment.TopCenter).padding(top = 48.dp)
        ) { SeekNoticeContent(seekNotice)(this) }
        if (canShowNextEpisodePrompt && !showOsd.value) {
            Text(
                text = "OK : ${nextEpisode.value?.first ?: ""}",
                color = Color.White,
                modifier = Modifier.align(Alignment.BottomEnd).padding(32.dp).background(Color(0xCC000000)).padding(12.dp)
            )
        }
        if (showAudioDialog.value || showSubtitleDialog.value) {
            val audio = showAudioDialog.value
            val onTrack = TrackSelectionHandler(
                exoPlayer, scope, trackStatus, trackProcessing, trackStatusShown, trackStatusAt,
                osdPlayPauseFocusRequester, if (audio) 0 else 1
            )
            val close: () -> Unit = {
                showAudioDialog.value = false
                showSubtitleDialog.value = false
                showOsd.value = true
                scope.launch { if (audio) requestAudioTracksOsdFocus(osdPlayPauseFocusRequester) else requestSubTracksOsdFocus(osdPlayPauseFocusRequester) }
            }
            val rows = trackItems(availableTracks.value, if (audio) C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT) { g, i ->
                onTrack(g, i)
                close()
            }
            if (audio) {
                TrackSelectionDialog("Pistes audio", rows, null)
            } else {
                // Subtitle style rows follow the tracks; each press moves to the next option and is stored.
                val prefRows = listOf(
                    TrackItemModel("pref_size", "Taille : ${subtitleSize.labelFr}", false) {
                        SubtitlePrefs.setSize(context, SubtitleSettings.options[(subtitleSize.ordinal + 1) % SubtitleSettings.options.size])
                    },
                    TrackItemModel("pref_color", "Couleur : ${subtitleColor.labelFr}", false) {
                        SubtitlePrefs.setColor(context, SubtitleColor.options[(subtitleColor.ordinal + 1) % SubtitleColor.options.size])
                    },
                    TrackItemModel("pref_bg", "Fond : ${subtitleBackground.labelFr}", false) {
                        SubtitlePrefs.setBackground(context, SubtitleBackground.options[(subtitleBackground.ordinal + 1) % SubtitleBackground.options.size])
                    }
                )
                TrackSelectionDialog("Sous-titres", rows + prefRows) {
                    exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                        .build()
                    close()
                }
            }
        }
        fatalPlaybackError.value?.let { message ->
            Box(Modifier.fillMaxSize().background(Color(0xE0000000)), contentAlignment = Alignment.Center) {
                Text(text = message, color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(48.dp))
            }
        }
    }
}
