/*
 * Builds a TV catch-up screen with a row of day chips on top, the replay channels on the left, and
 * the selected channel's archived programmes on the right, all fed from PlaylistRepository. Data
 * moves in one direction: a profile change reloads the channels, a preselection step picks a
 * channel, that channel's programmes load into replayPrograms, and the day filter narrows them
 * into filteredPrograms for display. Remote-control focus is steered by hand between the three
 * areas through FocusRequesters attached to particular rows. Each jump has a fallback chain for
 * when its target row is not composed. On resume, and once programmes load, focus returns to the
 * last played programme, matched by its id_startTimestamp key.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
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
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Composable entry point for the screen. onPlayReplay is handed unchanged to PlayReplayAction, and
 * onBackToHeader runs when Up is pressed on a day chip, when back is pressed without the blocked
 * dialog showing, or when a top-row jump to a chip fails. initialFocusRequester, when given, lets
 * the caller focus the channel list from outside.
 */
@Composable
fun ReplayScreen(
    repository: PlaylistRepository,
    onPlayReplay: (String, String) -> Unit,
    initialFocusRequester: FocusRequester? = null,
    onBackToHeader: () -> Unit = {}
) {
    // The channel list comes from the repository's flow, so the LazyColumn and the header count
    // recompose whenever loadReplayChannels publishes a new list.
    val channels by repository.replayChannels.collectAsState()
    // Only the profile's id and isKids are used, as keys of the channel reload effect below.
    val activeProfile by repository.activeProfile.collectAsState()
    // Set only around the loadReplayChannels call. The spinner also requires an empty list, so a
    // reload over an existing list keeps the old rows visible.
    var isLoadingChannels by remember { mutableStateOf(false) }
    // Incremented after every reload so the preselection effect runs again even when the reloaded
    // list equals the previous one and the channels key alone would not change.
    var channelsReloadTick by remember { mutableStateOf(0) }
    // Cleared at the start of each channel reload. The preselection effect fills it again, and the
    // programme-loading effect is keyed on it.
    var selectedChannel by remember { mutableStateOf<MediaItem?>(null) }
    // Starts on TODAY. Changing it recomputes filteredPrograms without touching replayPrograms, so
    // switching days never triggers a network or repository call.
    var selectedDayFilter by remember { mutableStateOf(ReplayDayFilter.TODAY) }
    var isLoadingPrograms by remember { mutableStateOf(false) }
    // Unfiltered programmes of the selected channel. When the selection becomes null this value is
    // not cleared, because the loading effect does nothing in that case.
    var replayPrograms by remember { mutableStateOf<List<ChannelEpgProgram>>(emptyList()) }
    // Read by the back handler. When it is true, back only clears it and returns focus to the
    // channel list instead of leaving the screen.
    var showKidsBlockedDialog by remember { mutableStateOf(false) }

    // Falls back to a requester owned by this screen when the caller supplies none. It is attached
    // to the first visible channel row and serves as the last fallback in every focus chain.
    val safeFocusRequester = initialFocusRequester ?: remember { FocusRequester() }
    // Attached to the row of the selected channel, if that row is composed. When the row has
    // scrolled out and been disposed, requestFocus on it throws and callers fall through to
    // safeFocusRequester.
    val selectedChannelFocusRequester = remember { FocusRequester() }
    // Attached to the programme row at the first visible index, which is where Down from a chip
    // and Right from a channel land.
    val firstProgramFocusRequester = remember { FocusRequester() }

    // The key has the form id_startTimestamp. For example, programme id 42 starting at second 1000
    // gives "42_1000", the same form built for each row's progKey and LazyColumn key.
    val lastPlayedProgId by repository.lastPlayedReplayProgramId.collectAsState()

    // Attached only to the programme row whose key equals lastPlayedProgId. If no such row is
    // composed, requestFocus throws, and every call to it is wrapped in try/catch.
    val lastPlayedFocusRequester = remember { FocusRequester() }
    
    val channelsListState = androidx.compose.foundation.lazy.rememberLazyListState()
    // Scrolled by the restore effect so the last played row gets composed and its requester
    // attached. Its first visible index also decides which row carries firstProgramFocusRequester.
    val programsListState = androidx.compose.foundation.lazy.rememberLazyListState()

    // The enum's declaration order sets both the chip order on screen and the index used into
    // dayChipsFocusRequesters.
    val dayFilters = remember { ReplayDayFilter.entries }
    // Parallel to dayFilters, one requester per chip at the same index. Left and Right on a chip
    // move by ±1 within this list.
    val dayChipsFocusRequesters = remember { dayFilters.map { FocusRequester() } }

    // Recomputed only when the programme list or the filter changes. The reference day is taken
    // from the clock at that moment.
    val filteredPrograms = remember(replayPrograms, selectedDayFilter) {
        if (selectedDayFilter == ReplayDayFilter.ALL) {
            replayPrograms
        } else {
            // Shifting the current time back by daysAgo with Calendar.add handles year boundaries.
            // For example, with a filter whose daysAgo is 1 on day 1 of a year, the result is the
            // last day of the previous year, with the year changed too.
            val cal = Calendar.getInstance()
            cal.timeInMillis = System.currentTimeMillis()
            cal.add(Calendar.DAY_OF_YEAR, -selectedDayFilter.daysAgo)
            val targetDayOfYear = cal.get(Calendar.DAY_OF_YEAR)
            // Both day-of-year and year are compared, because day-of-year alone would match the
            // same date in another year.
            val targetYear = cal.get(Calendar.YEAR)

            replayPrograms.filter { p ->
                val pCal = Calendar.getInstance()
                // startTimestamp is treated as seconds, so it is multiplied by 1000 to get the
                // milliseconds Calendar expects. Both calendars use the default time zone, so
                // "today" follows local time.
                pCal.timeInMillis = p.startTimestamp * 1000L
                pCal.get(Calendar.DAY_OF_YEAR) == targetDayOfYear && pCal.get(Calendar.YEAR) == targetYear
            }
        }
    }

    // The observer below is tied to this owner's lifecycle, and the effect re-registers if the
    // owner changes.
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Registers a lifecycle observer for as long as this composable is in the composition.
    // onDispose removes it so the observer never outlives the screen.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Restore focus when coming back to the screen
                coroutineScope.launch {
                    try {
                        // lastPlayedProgId is a delegated state, so reading it inside the callback
                        // gives the value at resume time, not the value captured when the effect
                        // started.
                        if (!lastPlayedProgId.isNullOrBlank()) {
                            // This throws if the matching row is not composed, for example when a
                            // different day is filtered. The surrounding catch swallows that, and
                            // no fallback to safeFocusRequester follows.
                            lastPlayedFocusRequester.requestFocus()
                        } else {
                            safeFocusRequester.requestFocus()
                        }
                    } catch (e: Exception) {}
                }
            }
        }
        // Only ON_RESUME events act. Other events pass through unhandled.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Load replay channels when the active profile changes
    LaunchedEffect(activeProfile?.id, activeProfile?.isKids) {
        isLoadingChannels = true
        selectedChannel = null
        // A suspend call that runs to completion before the loading flag is cleared. If the keys
        // change meanwhile, this coroutine is cancelled and the new run sets the flag again.
        repository.loadReplayChannels(false)
        isLoadingChannels = false
        // Runs after the load, so preselection reads a channel list that includes the reload.
        channelsReloadTick++
    }

    // Pre-select channel (last played or first)
    LaunchedEffect(channels, channelsReloadTick) {
        // This reads the current value of lastPlayedReplayChannelId directly instead of collecting
        // it, so a change to it alone does not re-run this step; only a new channel list or a
        // finished reload does.
        val lastChanId = repository.lastPlayedReplayChannelId.value
        // Matched by id against the current list, so a last played channel that is missing from
        // this profile's list is ignored.
        val lastChannel = if (!lastChanId.isNullOrBlank()) channels.find { it.id == lastChanId } else null
        // Priority order: the last played channel first, then the current selection if it is still
        // in the list, then the first channel. With an empty list and nothing selected, the
        // selection stays null.
        if (lastChannel != null) {
            selectedChannel = lastChannel
        } else if (selectedChannel != null && channels.any { it.id == selectedChannel?.id }) {
            // Keep
        } else if (channels.isNotEmpty()) {
            selectedChannel = channels.first()
        }
    }

    // Load archived replay programs for selected channel
    LaunchedEffect(selectedChannel) {
        selectedChannel?.let { sel ->
            isLoadingPrograms = true
            // Replaces the previous channel's programmes in one assignment, which also recomputes
            // filteredPrograms for the current day.
            replayPrograms = repository.loadChannelReplayPrograms(sel)
            isLoadingPrograms = false
        }
    }

    // Runs once programmes for the day are available or the last played key changes, so focus
    // lands on that programme after a reload or after returning from playback.
    LaunchedEffect(filteredPrograms, lastPlayedProgId) {
        if (!lastPlayedProgId.isNullOrBlank() && filteredPrograms.isNotEmpty()) {
            // Searches the filtered list only, so a last played programme from another day is not
            // found and nothing scrolls.
            val pIdx = filteredPrograms.indexOfFirst { "${it.id}_${it.startTimestamp}" == lastPlayedProgId }
            if (pIdx >= 0) {
                try {
                    // The scroll is done first so that a far-down row is composed and its
                    // focusRequester attached.
                    programsListState.scrollToItem(pIdx)
                    // Gives the scrolled row time to compose and attach lastPlayedFocusRequester.
                    // Without the wait, requestFocus can throw and the catch would silently skip
                    // focusing.
                    delay(120)
                    lastPlayedFocusRequester.requestFocus()
                } catch (e: Exception) {}
            }
        }
    }

    val activeMovieDetail by repository.activeMovieDetail.collectAsState()
    val activeSeriesDetail by repository.activeSeriesDetail.collectAsState()

    // Disabled while either detail value is non-null, so this screen does not consume back in that
    // state.
    BackHandler(enabled = activeMovieDetail == null && activeSeriesDetail == null) {
        // When the dialog flag is set, back only dismisses it and refocuses the channel list.
        // Otherwise back leaves the content area.
        if (showKidsBlockedDialog) {
            showKidsBlockedDialog = false
            try {
                safeFocusRequester.requestFocus()
            } catch (e: Exception) {}
        } else {
            onBackToHeader()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .padding(horizontal = 32.dp, vertical = 12.dp)
    ) {
        // Header and Filter
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(AccentBlue.copy(alpha = 0.2f))
                        .border(1.dp, AccentBlue, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.History,
                        contentDescription = "Replay TV",
                        modifier = Modifier.size(20.dp),
                        tint = AccentBlue
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    Text(
                        text = "REPLAY TV • PROGRAMMES À LA DEMANDE",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Black
                    )
                    // The count is the size of the channel list as loaded, not of any day's
                    // filter.
                    Text(
                        text = "${channels.size} chaînes avec archives disponibles (jusqu'à 3 jours de rattrapage)",
                        color = TextMutedDark,
                        fontSize = 12.sp
                    )
                }
            }

            // Day Selector Chips
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // One chip per filter. Each chip owns an interaction source whose focus state
                // drives its colours.
                dayFilters.forEachIndexed { index, day ->
                    val chipIntSource = remember { MutableInteractionSource() }
                    val isFocused by chipIntSource.collectIsFocusedAsState()
                    // Active means selected. Focus styling takes precedence in the background,
                    // border and text colour below.
                    val isActive = selectedDayFilter == day

                    Box(
                        modifier = Modifier
                            .focusRequester(dayChipsFocusRequesters[index])
                            .onPreviewKeyEvent { ev ->
                                if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                when (ev.key) {
                                    Key.DirectionDown -> {
                                        // With programmes present, the order is first programme,
                                        // then selected channel, then first visible channel.
                                        // Without programmes, the first step is skipped. Each step
                                        // is tried only if the previous requestFocus threw.
                                        if (filteredPrograms.isNotEmpty()) {
                                            try {
                                                firstProgramFocusRequester.requestFocus()
                                            } catch (e: Exception) {
                                                try {
                                                    selectedChannelFocusRequester.requestFocus()
                                                } catch (e2: Exception) {
                                                    try {
                                                        safeFocusRequester.requestFocus()
                                                    } catch (e3: Exception) {}
                                                }
                                            }
                                        } else {
                                            try {
                                                selectedChannelFocusRequester.requestFocus()
                                            } catch (e: Exception) {
                                                try {
                                                    safeFocusRequester.requestFocus()
                                                } catch (e2: Exception) {}
                                            }
                                        }
                                        // Down is consumed in every case, so default focus search
                                        // never moves focus from a chip.
                                        true
                                    }
                                    Key.DirectionLeft -> {
                                        // Left moves along the chips. At the first chip it jumps
                                        // into the channel list instead.
                                        if (index > 0) {
                                            try {
                                                dayChipsFocusRequesters[index - 1].requestFocus()
                                            } catch (e: Exception) {}
                                        } else {
                                            try {
                                                selectedChannelFocusRequester.requestFocus()
                                            } catch (e: Exception) {
                                                try {
                                                    safeFocusRequester.requestFocus()
                                                } catch (e2: Exception) {}
                                            }
                                        }
                                        true
                                    }
                                    Key.DirectionRight -> {
                                        // At the last chip Right is still consumed, so focus stays
                                        // put rather than leaving the row.
                                        if (index < dayChipsFocusRequesters.size - 1) {
                                            try {
                                                dayChipsFocusRequesters[index + 1].requestFocus()
                                            } catch (e: Exception) {}
                                        }
                                        true
                                    }
                                    Key.DirectionUp -> {
                                        // Up always leaves the screen's content through the
                                        // callback.
                                        onBackToHeader()
                                        true
                                    }
                                    else -> false
                                }
                            }
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                if (isFocused) Color.White
                                else if (isActive) AccentBlue
                                else Color(0x33FFFFFF)
                            )
                            .border(
                                if (isFocused) 2.dp else 1.dp,
                                if (isFocused) AccentBlue else Color.Transparent,
                                RoundedCornerShape(16.dp)
                            )
                            .tvFocusableClick(chipIntSource) {
                                // Only changes the filter. filteredPrograms recomputes and the
                                // programme list, count and empty message follow.
                                selectedDayFilter = day
                            }
                            .padding(horizontal = 14.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = day.label,
                            color = if (isFocused) Color.Black else if (isActive) Color.White else Color(0xCCFFFFFF),
                            fontSize = 12.sp,
                            fontWeight = if (isActive || isFocused) FontWeight.Bold else FontWeight.Medium
                        )
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Left panel: list of replay channels
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(16.dp))
                    .background(SurfaceDark.copy(alpha = 0.7f))
                    .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(16.dp))
                    .padding(8.dp)
            ) {
                Text(
                    text = "CHAÎNES DISPONIBLES",
                    color = AccentBlue,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)
                )

                // The spinner shows only while loading with no channels yet. A reload over an
                // existing list keeps the list visible.
                if (isLoadingChannels && channels.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(28.dp), color = AccentBlue)
                    }
                } else {
                    // Read during composition, so scrolling the list recomposes it and moves
                    // safeFocusRequester to the new first visible row.
                    val firstVisibleChannelIdx = channelsListState.firstVisibleItemIndex.coerceAtLeast(0)
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = channelsListState,
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Keys are built from channel ids, which keeps each row's state, including
                        // its interaction source, attached to the same channel across reloads.
                        itemsIndexed(channels, key = { _, ch -> "replay_ch_${ch.id}" }) { idx, ch ->
                            val chIntSource = remember { MutableInteractionSource() }
                            val isChFocused by chIntSource.collectIsFocusedAsState()
                            // Compared by id rather than by instance, so the highlight survives a
                            // reload that produces new objects for the same channels.
                            val isSel = ch.id == selectedChannel?.id
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .then(if (idx == firstVisibleChannelIdx) Modifier.focusRequester(safeFocusRequester) else Modifier)
                                    .then(if (isSel) Modifier.focusRequester(selectedChannelFocusRequester) else Modifier)
                                    .onPreviewKeyEvent { ev ->
                                        if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                        when (ev.key) {
                                            Key.DirectionRight -> {
                                                // Right jumps to the first visible programme. With
                                                // no programmes, it is not consumed and default
                                                // focus search decides.
                                                if (filteredPrograms.isNotEmpty()) {
                                                    try {
                                                        firstProgramFocusRequester.requestFocus()
                                                    } catch (e: Exception) {}
                                                    true
                                                } else {
                                                    false
                                                }
                                            }
                                            Key.DirectionUp -> {
                                                // Only the top row redirects Up, to the first chip,
                                                // falling back to the header callback. Other rows
                                                // let Up move within the list.
                                                if (idx == 0) {
                                                    try {
                                                        dayChipsFocusRequesters.first().requestFocus()
                                                    } catch (e: Exception) {
                                                        onBackToHeader()
                                                    }
                                                    true
                                                } else {
                                                    false
                                                }
                                            }
                                            else -> false
                                        }
                                    }
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(
                                        if (isChFocused) Color.White
                                        else if (isSel) AccentBlue.copy(alpha = 0.25f)
                                        else Color.Transparent
                                    )
                                    .tvFocusableClick(chIntSource) {
                                        // Selecting a channel starts the programme-loading effect
                                        // for it.
                                        selectedChannel = ch
                                    }
                                    .padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Without an icon URL the row shows the name alone, with no
                                // spacer.
                                if (!ch.iconUrl.isNullOrBlank()) {
                                    AsyncImage(
                                        model = ch.iconUrl,
                                        contentDescription = ch.name,
                                        modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)),
                                        contentScale = ContentScale.Fit
                                    )
                                    Spacer(Modifier.width(8.dp))
                                }
                                Text(
                                    text = ch.name,
                                    color = if (isChFocused) Color.Black else if (isSel) AccentBlue else Color.White,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }

            // Right panel: selected channel and its replay programs
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(16.dp))
                    .background(SurfaceDark.copy(alpha = 0.85f))
                    .border(1.dp, Color(0x28FFFFFF), RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                // Copied into a local val so the null check smart-casts. The delegated state
                // cannot be smart-cast across reads.
                val currentChannel = selectedChannel
                if (currentChannel != null) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            if (!currentChannel.iconUrl.isNullOrBlank()) {
                                AsyncImage(
                                    model = currentChannel.iconUrl,
                                    contentDescription = currentChannel.name,
                                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Fit
                                )
                                Spacer(Modifier.width(12.dp))
                            }
                            Column {
                                Text(
                                    text = currentChannel.name,
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // Counts only the programmes of the selected day, not everything
                                // loaded for the channel.
                                Text(
                                    text = "${filteredPrograms.size} émissions disponibles en replay",
                                    color = AccentBlue,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }

                    // The loading state is checked before emptiness, so an empty list during a
                    // load shows the spinner rather than the "no programmes" message.
                    if (isLoadingPrograms) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                CircularProgressIndicator(modifier = Modifier.size(36.dp), color = AccentBlue)
                                Spacer(modifier = Modifier.height(12.dp))
                                Text(
                                    text = "Chargement des archives Replay...",
                                    color = TextMutedDark,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    } else if (filteredPrograms.isEmpty()) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Icon(
                                    imageVector = Icons.Default.Schedule,
                                    contentDescription = null,
                                    modifier = Modifier.size(44.dp),
                                    tint = TextMutedDark
                                )
                                Spacer(modifier = Modifier.height(10.dp))
                                Text(
                                    text = "Aucune émission enregistrée pour ce jour",
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                Text(
                                    text = "Essayez de sélectionner un autre jour ou une autre chaîne",
                                    color = TextMutedDark,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    } else {
                        // Read during composition, so scrolling moves firstProgramFocusRequester
                        // to whichever row is first visible at that time.
                        val firstVisibleProgIdx = programsListState.firstVisibleItemIndex.coerceAtLeast(0)
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = programsListState,
                            contentPadding = PaddingValues(vertical = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // The id alone may repeat across airings, so the start timestamp is
                            // added to the key to keep row keys unique.
                            itemsIndexed(filteredPrograms, key = { _, prog -> "${prog.id}_${prog.startTimestamp}" }) { idx, prog ->
                                val progIntSource = remember { MutableInteractionSource() }
                                val isProgFocused by progIntSource.collectIsFocusedAsState()
                                val progKey = "${prog.id}_${prog.startTimestamp}"
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .then(if (progKey == lastPlayedProgId) Modifier.focusRequester(lastPlayedFocusRequester) else Modifier)
                                        .then(if (idx == firstVisibleProgIdx) Modifier.focusRequester(firstProgramFocusRequester) else Modifier)
                                        .onPreviewKeyEvent { ev ->
                                            if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                            when (ev.key) {
                                                // Left returns to the selected channel, or to the
                                                // first visible channel if the selected row is not
                                                // composed. It is consumed either way.
                                                Key.DirectionLeft -> {
                                                    try {
                                                        selectedChannelFocusRequester.requestFocus()
                                                    } catch (e: Exception) {
                                                        try {
                                                            safeFocusRequester.requestFocus()
                                                        } catch (e2: Exception) {}
                                                    }
                                                    true
                                                }
                                                Key.DirectionUp -> {
                                                    if (idx == 0) {
                                                        // Up from the top row goes to the chip of the active
                                                        // filter. indexOf returns -1 if the filter is
                                                        // missing, and that is coerced to 0, the first chip.
                                                        val dayIdx = dayFilters.indexOf(selectedDayFilter).coerceAtLeast(0)
                                                        try {
                                                            dayChipsFocusRequesters[dayIdx].requestFocus()
                                                        } catch (e: Exception) {
                                                            onBackToHeader()
                                                        }
                                                        true
                                                    } else {
                                                        false
                                                    }
                                                }
                                                else -> false
                                            }
                                        }
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(if (isProgFocused) Color.White else Color(0x14FFFFFF))
                                        .tvFocusableClick(progIntSource) {
                                            // Plays the catch-up URL of this programme on the
                                            // channel shown in this panel, and records it as last
                                            // played (id_timestamp form).
                                            PlayReplayAction(repository, currentChannel, prog, onPlayReplay)()
                                        }
                                        .padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Rows show only the programme title. Times and descriptions
                                    // are not rendered here.
                                    Text(
                                        text = prog.title,
                                        color = if (isProgFocused) Color.Black else Color.White,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium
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
