/*
 * Draws a TV programme guide for a remote-driven screen. A header, a panel for the selected
 * channel and a time ruler sit above a lazy list with one row per channel. Each row has a channel
 * tile and a horizontally scrolling strip of programme blocks. The ruler and every strip share one
 * ScrollState, so they scroll together. Channels and the per-channel programme cache come from the
 * repository as observed state, and two local states hold the selected channel and programme.
 * Clicks resolve to the live stream, a catch-up URL built by the repository, or the live stream
 * again for programmes that cannot be replayed.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import com.zenvato.streamtv.util.EpgUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the guide and turns selections into onPlayChannel calls with a display title and a
 * stream URL. Playback goes through the callback and the repository, so the composable holds no
 * player. Back, either the system back key or the header button, goes only to onBack. Programme
 * blocks are sized from durations in minutes against the ruler's first slot, which is held in
 * epoch seconds.
 */
@Composable
fun EpgTimeGridScreen(
    repository: PlaylistRepository,
    onPlayChannel: (channelName: String, streamUrl: String) -> Unit,
    onBack: () -> Unit
) {
    // Both repository flows are collected as Compose state. A new channel list or cache map
    // recomposes the screen. The cache is read as a map from channel id to that channel's
    // programme list.
    val channels by repository.channels.collectAsState()
    val channelEpgCache by repository.channelEpgCache.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // The initial value is taken only once, on first composition. If channels are still empty at
    // that point it starts as null, and the effect below fills it in later.
    var selectedChannel by remember { mutableStateOf(channels.firstOrNull()) }
    // A null value means no programme was picked explicitly. The panel then falls back to the live
    // programme, and the grid highlights live programmes instead.
    var selectedProgram by remember { mutableStateOf<ChannelEpgProgram?>(null) }

    // This one ScrollState is passed to the ruler row and to every channel's programme row.
    // Scrolling any of them moves all of them, which keeps blocks under their time labels.
    val horizontalScroll = rememberScrollState()
    val verticalListState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }

    // Remembered without keys, so the ruler is built once and does not advance while the screen
    // stays composed. Each slot is a pair. The first value is an epoch-seconds time used to offset
    // programme rows, and the second is the label text.
    val timelineSlots = remember { EpgUtils.buildTimelineSlots(-60, 10) }

    BackHandler(enabled = true) { onBack() }

    LaunchedEffect(channels) {
        // Only fills an empty selection. A channel the user already picked is kept when the list
        // is re-emitted, even if that channel no longer appears in the new list.
        if (selectedChannel == null && channels.isNotEmpty()) {
            selectedChannel = channels.first()
        }
    }

    LaunchedEffect(Unit) {
        // The short delay lets the lazy list lay out its first row, so the requester attached to
        // that row's tile is bound before focus is requested. requestFocus throws when the
        // requester is not attached, for example with no channels. That exception is swallowed,
        // and the screen then simply starts unfocused.
        delay(120)
        try { focusRequester.requestFocus() } catch (e: Exception) {}
    }

    // Preload EPG for the first 15 channels
    LaunchedEffect(channels) {
        // Only the first 15 channels are loaded up front. Every other row shows whatever the cache
        // already holds, or a generated fallback schedule.
        for (channel in channels.take(15)) {
            // Jobs go into the composable's remembered scope rather than this effect's scope. A
            // new channel list therefore does not cancel loads already running. The jobs end only
            // when the screen leaves composition, and each channel loads concurrently.
            coroutineScope.launch {
                try {
                    loadEpgForChannel(repository, channel)
                } catch (e: Exception) {
                    // Ignore channels whose EPG can't be loaded
                }
            }
        }
    }

    // Recomputed when the selected channel id or the cache map changes. An absent or empty cached
    // list is replaced by a fallback schedule built from the channel name, and no selected channel
    // gives an empty list.
    val activeEpgForSelected = remember(selectedChannel?.id, channelEpgCache) {
        selectedChannel?.let { ch ->
            channelEpgCache[ch.id]?.takeIf { it.isNotEmpty() } ?: EpgUtils.buildFallbackEpgForChannel(ch.name)
        } ?: emptyList()
    }

    // Resolution order is the explicit pick, then the programme on air now, then the first entry.
    // For example, with no pick and a list of [news, film(live)], film is shown. The result is
    // null only when no channel is selected or the list is empty.
    val currentProgramSelected = selectedProgram ?: activeEpgForSelected.firstOrNull { it.isLiveNow } ?: activeEpgForSelected.firstOrNull()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
    ) {
        // --- Top Header Bar ---
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Focus on the round back button is tracked so its background turns AccentBlue
                // while focused. Otherwise it keeps the translucent white fill.
                val backInteraction = remember { MutableInteractionSource() }
                val isBackFocused by backInteraction.collectIsFocusedAsState()

                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(if (isBackFocused) AccentBlue else Color(0x33FFFFFF))
                        .tvFocusableClick(interactionSource = backInteraction, onClick = onBack),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Default.ArrowBack, "Retour", Modifier.size(18.dp), tint = Color.White)
                }

                Spacer(modifier = Modifier.width(14.dp))

                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "GUIDE TV \u2022 GRILLE CHRONOLOGIQUE",
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Black
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Box(
                            modifier = Modifier
                                .size(7.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFE50914))
                        )
                    }
                    Text(
                        text = "Parcourez vos programmes en direct et rejouez les \u00e9missions pass\u00e9es (Catch-up)",
                        color = TextMutedDark,
                        fontSize = 11.sp
                    )
                }
            }

            // Date/Time label
            val nowDateStr = remember {
                // Built once per composition of the screen, so the clock text does not tick. The
                // French pattern gives the weekday, day and month name, then the time with an 'h'
                // separator, such as 14h05. Any formatting error leaves the label as an empty
                // string.
                try {
                    val sdf = java.text.SimpleDateFormat("EEEE d MMMM \u2022 HH'h'mm", java.util.Locale.FRENCH)
                    sdf.format(java.util.Date())
                } catch (e: Exception) { "" }
            }
            Text(
                text = nowDateStr,
                color = Color(0xAAFFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // --- Selected Channel Panel ---
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 6.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(SurfaceDark.copy(alpha = 0.9f))
                .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(16.dp))
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Current channel logo & details
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(54.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0x22FFFFFF)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the remote logo only when the URL is non-null and non-empty.
                        // Otherwise it shows a generic TV icon, which also covers the no-selection
                        // case.
                        if (!selectedChannel?.iconUrl.isNullOrEmpty()) {
                            AsyncImage(
                                model = selectedChannel?.iconUrl,
                                contentDescription = selectedChannel?.name,
                                modifier = Modifier.size(44.dp),
                                contentScale = ContentScale.Fit
                            )
                        } else {
                            Icon(Icons.Default.LiveTv, null, Modifier.size(24.dp), tint = AccentBlue)
                        }
                    }

                    Spacer(modifier = Modifier.width(16.dp))

                    Column(modifier = Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Placeholder text is shown until a channel exists in the selection
                            // state.
                            Text(
                                text = selectedChannel?.name ?: "S\u00e9lectionnez une cha\u00eene",
                                color = AccentBlue,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.width(10.dp))

                            // The badge is omitted when there is no programme to describe.
                            if (currentProgramSelected != null) {
                                // The badge counts a past program as replayable only if its start
                                // is before now in epoch seconds. The action button below uses the
                                // same test.
                                val isReplay = !currentProgramSelected.isLiveNow && selectedChannel?.hasArchive == true && currentProgramSelected.startTimestamp < System.currentTimeMillis() / 1000
                                // Red marks a programme on air, blue marks a replayable past
                                // programme, and translucent grey marks anything else, such as a
                                // future programme or one on a channel without archive.
                                val badgeBg = when {
                                    currentProgramSelected.isLiveNow -> Color(0xFFE50914)
                                    isReplay -> AccentBlue
                                    else -> Color(0x44FFFFFF)
                                }
                                val badgeText = when {
                                    currentProgramSelected.isLiveNow -> "\ud83d\udd34 EN DIRECT"
                                    isReplay -> "\u23ee REPLAY DISPONIBLE"
                                    else -> "\u23f0 PROGRAMME"
                                }
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(badgeBg)
                                        .padding(horizontal = 6.dp, vertical = 2.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Text(
                                        text = badgeText,
                                        color = Color.White,
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }

                        // Program details
                        Spacer(modifier = Modifier.height(2.dp))
                        // This placeholder appears when no programme can be resolved, which in
                        // practice means no channel is selected yet.
                        Text(
                            text = currentProgramSelected?.title ?: "Guide TV en cours de synchronisation...",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Black,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // Time range, then description. A blank description is replaced by fixed
                        // promotional text, so the line never ends in a bare bullet.
                        Text(
                            text = if (currentProgramSelected != null) {
                                "${currentProgramSelected.startFormatted} - ${currentProgramSelected.endFormatted}  \u2022  ${currentProgramSelected.description.ifBlank { "Diffusion haute définition sur Lumio TV." }}"
                            } else "",
                            color = TextMutedDark,
                            fontSize = 11.sp,
                            lineHeight = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }

                Spacer(modifier = Modifier.width(18.dp))

                // Action Button
                val channel = selectedChannel
                // The button is drawn only when both a channel and a programme are resolved.
                // Before any channel exists, the panel has no action.
                if (channel != null && currentProgramSelected != null) {
                    val prog = currentProgramSelected
                    // A non-live program on an archiving channel counts as replayable when it has
                    // a positive start time before now. A zero start means there is nothing to build a
                    // catch-up URL from, so playback falls back to the live stream.
                    val isReplay = isCatchUp(channel, prog)

                    // This source drives the focused look. The background goes white and the icon
                    // and label turn black, reversing the live-red or replay-blue fill.
                    val focusState = remember { MutableInteractionSource() }
                    val isFocused by focusState.collectIsFocusedAsState()

                    Box(
                        modifier = Modifier
                            .height(42.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (isFocused) Color.White else if (prog.isLiveNow) Color(0xFFE50914) else AccentBlue)
                            .tvFocusableClick(interactionSource = focusState) {
                                // The decision order is on-air first, then catch-up, then
                                // fallback. A future programme, or any past one on a channel
                                // without archive, ends in the last branch and plays the live
                                // stream.
                                if (prog.isLiveNow) {
                                    onPlayChannel(channel.name, channel.streamUrl)
                                } else if (isReplay) {
                                    // The repository turns the channel and programme into an
                                    // archive URL. The title passed on gets a " • <programme>
                                    // (Replay)" suffix so the player can show what is being
                                    // replayed.
                                    val archiveUrl = repository.buildCatchupStreamUrl(channel, prog)
                                    onPlayChannel("${channel.name} \u2022 ${prog.title} (Replay)", archiveUrl)
                                } else {
                                    onPlayChannel(channel.name, channel.streamUrl)
                                }
                            }
                            .padding(horizontal = 18.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                if (isReplay) Icons.Default.History else Icons.Default.PlayArrow,
                                null,
                                Modifier.size(16.dp),
                                tint = if (isFocused) Color.Black else Color.White
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = if (isReplay) "Revoir en Replay" else "Regarder le Direct",
                                color = if (isFocused) Color.Black else Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // --- Time Header Row ---
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Sticky Channel Header
            Box(
                modifier = Modifier
                    .width(180.dp)
                    .height(32.dp)
                    .background(Color(0x3310131E))
                    .padding(start = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "CHA\u00ceNE",
                    color = Color(0x88FFFFFF),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Time Slots Horizontal Scrollable Container
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(horizontalScroll),
                verticalAlignment = Alignment.Top
            ) {
                // Each slot label sits in a fixed 200dp cell. Programme blocks use the same 200dp
                // per 30 minutes, so they line up with the labels only when consecutive slots are
                // 30 minutes apart.
                timelineSlots.forEach { (_, timeStr) ->
                    Box(
                        modifier = Modifier
                            .width(200.dp)
                            .height(32.dp)
                            .background(Color(0x2210131E))
                            .border(0.5.dp, Color(0x18FFFFFF)),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = timeStr,
                            modifier = Modifier.padding(start = 10.dp),
                            color = AccentBlue,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        // --- Main List of Channels ---
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 28.dp),
            state = verticalListState
        ) {
            // One row per channel, indexed so the first row can carry the focus requester. In the
            // row's list just below, only a missing cache entry is replaced by the fallback
            // schedule. A cached empty list is kept as is, so that row draws no programme blocks,
            // while the panel above substitutes the fallback.
            itemsIndexed(channels) { index, ch ->
                val chEpg = channelEpgCache[ch.id] ?: EpgUtils.buildFallbackEpgForChannel(ch.name)

                // The selected channel's row gets a faint fill and a blue border, compared by id
                // rather than by instance.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(66.dp)
                        .padding(bottom = 2.dp)
                        .background(if (selectedChannel?.id == ch.id) Color(0x15FFFFFF) else Color.Transparent)
                        .border(
                            0.5.dp,
                            if (selectedChannel?.id == ch.id) AccentBlue.copy(alpha = 0.6f) else Color(0x11FFFFFF)
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Channel Info Panel (Left)
                    Row(
                        modifier = Modifier
                            .width(180.dp)
                            .height(66.dp)
                            .padding(start = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the first row's tile is tied to the requester that the startup
                        // effect focuses. Every other tile gets an empty modifier.
                        val requesterModifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier

                        Box(
                            modifier = requesterModifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color(0x11FFFFFF))
                                .tvFocusableClick(remember { MutableInteractionSource() }) {
                                    // The previous selection is captured before the state is
                                    // overwritten. Without this, the comparison below would always
                                    // see the clicked channel as already selected.
                                    val prevCh = selectedChannel
                                    selectedChannel = ch
                                    selectedProgram = null

                                    // A press on the channel that is already selected plays it. A
                                    // press on a different channel only selects it and clears any
                                    // programme pick, so playback from a tile takes two presses.
                                    if (prevCh?.id == ch.id) {
                                        // The tile ignores any programme picked earlier, because
                                        // selectedProgram was just cleared. It uses the programme
                                        // on air now, or else the row's first entry. An empty list
                                        // plays the live stream directly.
                                        val activeProgram = chEpg.firstOrNull { it.isLiveNow } ?: chEpg.firstOrNull()
                                        if (activeProgram != null) {
                                            if (activeProgram.isLiveNow) {
                                                onPlayChannel(ch.name, ch.streamUrl)
                                            } else if (isCatchUp(ch, activeProgram)) {
                                                val archiveUrl = repository.buildCatchupStreamUrl(ch, activeProgram)
                                                onPlayChannel("${ch.name} \u2022 ${activeProgram.title} (Replay)", archiveUrl)
                                            } else {
                                                onPlayChannel(ch.name, ch.streamUrl)
                                            }
                                        } else {
                                            onPlayChannel(ch.name, ch.streamUrl)
                                        }
                                    } else {
                                        // With nothing selected before, a press on the first row's
                                        // tile plays at once instead of only selecting. The same
                                        // on-air, catch-up or live rules apply, so a first press
                                        // from the initially focused tile is not spent on
                                        // selection.
                                        if (prevCh == null && index == 0) {
                                            val activeProgram = chEpg.firstOrNull { it.isLiveNow } ?: chEpg.firstOrNull()
                                            if (activeProgram != null) {
                                                if (activeProgram.isLiveNow) {
                                                    onPlayChannel(ch.name, ch.streamUrl)
                                                } else if (isCatchUp(ch, activeProgram)) {
                                                    val archiveUrl = repository.buildCatchupStreamUrl(ch, activeProgram)
                                                    onPlayChannel("${ch.name} \u2022 ${activeProgram.title} (Replay)", archiveUrl)
                                                } else {
                                                    onPlayChannel(ch.name, ch.streamUrl)
                                                }
                                            } else {
                                                onPlayChannel(ch.name, ch.streamUrl)
                                            }
                                        }
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // Shows the channel logo when an icon URL exists. Otherwise it shows
                            // the first letter of the name in upper case, which is empty text for
                            // an empty name.
                            if (!ch.iconUrl.isNullOrEmpty()) {
                                AsyncImage(
                                    model = ch.iconUrl,
                                    contentDescription = ch.name,
                                    modifier = Modifier.size(28.dp),
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                Text(
                                    text = ch.name.take(1).uppercase(),
                                    color = AccentBlue,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }

                        Spacer(modifier = Modifier.width(8.dp))

                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = ch.name,
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }

                    // Scrolling EPG Program Row (Right side), synced with the time header
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .horizontalScroll(horizontalScroll),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The row starts at the first slot's time: the first programme is pushed
                        // right by the minutes between them, or cut by the part aired before it.
                        val leadMinutes = chEpg.firstOrNull()?.takeIf { it.startTimestamp > 0L }
                            ?.let { ((it.startTimestamp - timelineSlots.first().first) / 60).toInt() } ?: 0
                        // Pads the strip so a programme that starts after the first ruler slot
                        // begins at the matching offset. For example, a start 15 minutes after the
                        // slot gives 15*200/30 = 100dp.
                        if (leadMinutes > 0) Spacer(modifier = Modifier.width(programToTimelineWidth(leadMinutes).dp))
                        // Blocks are laid out back to back in list order. Only the first block is
                        // positioned from a timestamp, so any gap between later programmes is not
                        // shown.
                        chEpg.forEachIndexed { programIndex, program ->
                            // Determine width
                            val minutes = program.durationMinutes + if (programIndex == 0) minOf(leadMinutes, 0) else 0
                            // Durations of zero or less get a fixed 400dp block, which is the
                            // width of 60 minutes. A first programme that ended entirely before
                            // the first slot is clamped to zero minutes and takes no width.
                            val w = if (program.durationMinutes > 0) programToTimelineWidth(minutes.coerceAtLeast(0)) else 400
                            // Highlights the picked programme by equality. With no pick, every
                            // programme on air now is highlighted, in every channel row and not
                            // just the selected one.
                            val isFocusedProgram = selectedProgram == program || (selectedProgram == null && program.isLiveNow)

                            Box(
                                modifier = Modifier
                                    .width(w.dp)
                                    .fillMaxHeight()
                                    .padding(1.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(
                                        if (isFocusedProgram) AccentBlue.copy(alpha = 0.45f)
                                        else if (program.isLiveNow) Color(0x33FFFFFF)
                                        else Color(0x18222222)
                                    )
                                    .border(
                                        if (isFocusedProgram) 1.dp else 0.5.dp,
                                        if (isFocusedProgram) AccentBlue else Color(0x22FFFFFF),
                                        RoundedCornerShape(2.dp)
                                    )
                                    .tvFocusableClick(remember { MutableInteractionSource() }) {
                                        // A block press selects both its channel and itself, then
                                        // plays at once. Unlike the channel tile, no second press
                                        // is needed.
                                        selectedChannel = ch
                                        selectedProgram = program

                                        // Select the program and start playback
                                        if (program.isLiveNow) {
                                            // The same three-way choice as the panel button: the
                                            // live stream when on air, the catch-up URL when the
                                            // channel and start time allow it, and otherwise the
                                            // live stream.
                                            onPlayChannel(ch.name, ch.streamUrl)
                                        } else if (isCatchUp(ch, program)) {
                                            val archiveUrl = repository.buildCatchupStreamUrl(ch, program)
                                            onPlayChannel("${ch.name} \u2022 ${program.title} (Replay)", archiveUrl)
                                        } else {
                                            onPlayChannel(ch.name, ch.streamUrl)
                                        }
                                    },
                                contentAlignment = Alignment.CenterStart
                            ) {
                                Column(modifier = Modifier.padding(start = 6.dp, end = 4.dp)) {
                                    Text(
                                        text = program.title,
                                        color = Color.White,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Spacer(modifier = Modifier.height(2.dp))
                                    Text(
                                        text = "${program.startFormatted} - ${program.endFormatted}",
                                        color = AccentBlue.copy(alpha = 0.9f),
                                        fontSize = 9.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// A programme on an archiving channel plays as a catch-up when it is not on air and started
// before now; a zero start gives nothing to build a catch-up URL from.
internal fun isCatchUp(channel: MediaItem, program: ChannelEpgProgram): Boolean =
    channel.hasArchive && !program.isLiveNow && program.startTimestamp > 0L && program.startTimestamp < System.currentTimeMillis() / 1000

/** Width in dp of a programme block: a 30-minute slot is 200dp wide. */
private fun programToTimelineWidth(durationMinutes: Int): Int = durationMinutes * 200 / 30
