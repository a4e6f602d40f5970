/*
 * Builds the live-TV channel screen: a category row composable and a screen composable that owns
 * an ExoPlayer. The screen collects repository, DVR and download flows into state and derives the
 * favorites, categories and channels to show, optionally narrowed by the EPG "now on air" filter.
 * It decides through shouldAutoPlay whether the player may load and play the selected channel.
 * Players are keyed by playerGeneration, and the disposable effect releases each one when its key
 * changes or the screen leaves composition. Channel picks go through onPlayChannel, which opens a
 * variant picker or calls playChannel; playChannel may instead raise a DVR-switch confirmation.
 */
package app.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.tv.material3.Text
import app.dvr.DvrManager
import app.download.DownloadStatus
import app.download.VodDownloadManager
import app.epg.ProgramGenres
import app.i18n.LanguageSupport
import app.main.AppSection
import app.media.MediaCodecSupport
import app.network.StreamDataSources
import app.player2.PlayerHolder
import app.playlist.CategoryPreferences
import app.playlist.PlaylistRepository
import app.ui.modifier.focusScale
import app.ui.modifier.tvClickable
import app.ui.theme.AppTheme
import app.ui.effects.ThemeSettings
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.StreamType
import kotlinx.coroutines.delay

/**
 * One shared instance, handed to the whole channel layout through the CompositionLocalProvider in
 * renderChannelScreen.
 */
val channelFocusScrollSpec = ChannelFocusScrollSpec()

/**
 * Draws one 40dp category pill. Focus comes from its own interaction source, and selection comes
 * from the caller, so focus and selection are styled independently.
 */
@Composable
fun renderCategoryRow(category: Category, isSelected: Boolean, count: Int?, onSelect: () -> Unit, modifier: Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Focus wins over selection. A selected, unfocused row gets the accent at 28% alpha, and any
    // other row stays transparent.
    val background = if (isFocused) AppTheme.accent
    else if (isSelected) AppTheme.accent.copy(alpha = 0.28f) else Color.Transparent
    val color = Color.White
    // A positive count is appended only when the name has no "(" yet. For example, "Sports" with
    // 12 becomes "Sports (12)", while "News (HD)" or a null or zero count leaves the name as is.
    // This keeps labels that already embed a count, like the screen's built-in categories, from
    // getting a second one.
    val label = if (count != null && count > 0 && !category.name.contains("(")) "${category.name} ($count)" else category.name
    val cornerRadius = 20.dp
    // The row scales to 1.04 when focused. The 1dp outline appears only on a selected, unfocused
    // row outside the flat style; otherwise the border has zero width or a transparent colour.
    Box(
        modifier = modifier
            .fillMaxWidth(1.0f)
            .height(40.dp)
            .focusScale(isFocused, 1.04f, cornerRadius)
            .clip(AppTheme.shape(cornerRadius))
            .background(background, RectangleShape)
            .border(
                if (isSelected && !isFocused && !ThemeSettings.isFlatStyle()) 1.dp else 0.dp,
                if (isSelected && !isFocused) AppTheme.focusTint(AppTheme.accent.copy(alpha = 0.6f), false) else Color.Transparent,
                AppTheme.shape(cornerRadius)
            )
            .tvClickable(interactionSource, onClick = onSelect)
            .padding(horizontal = 14.dp),
        contentAlignment = c0.b_2.d
    ) {
        Text(
            text = label,
            color = color,
            fontSize = 13.sp,
            fontWeight = if (!isSelected && !isFocused) P0.k_2.d else P0.k_2.f_3,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}

/**
 * Composes the whole live screen. It owns the player and the dialogs and passes the derived state
 * to ChannelScreenLayout. menuFocusRequester receives focus when a category has no channels, and
 * onBack runs on Back only while no movie, series, search or settings overlay is open.
 */
@Composable
fun renderChannelScreen(
    repository: PlaylistRepository,
    onChannelSelected: (String, String) -> Unit,
    menuFocusRequester: FocusRequester,
    headerFocusRequester: FocusRequester,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Runs once when the screen enters composition, so the DVR state flows read below are set up
    // for this context.
    LaunchedEffect(Unit) {
        DvrManager.initialize(context)
    }
    val activeRecording = DvrManager.activeRecording.collectAsState()
    val recordingStatus = DvrManager.recordingStatus.collectAsState()
    val isSearchVisible = repository.isSearchVisible.collectAsState()
    // Holds the channel and group name waiting for confirmation to leave an active recording;
    // while non-null, the DVR dialog is shown.
    val pendingDvrSwitch = remember { mutableStateOf<Pair<MediaItem, String>?>(null) }
    // Holds the channel, its group name and its alternative streams; while non-null, the variant
    // picker dialog is shown.
    val variantPicker = remember { mutableStateOf<Triple<MediaItem, String, List<MediaItem>>?>(null) }
    val channelAlternatives = repository.channelAlternatives().collectAsState()
    val categories = repository.categories.collectAsState()
    val categoryOverrides by CategoryPreferences.overrides.collectAsState()
    // categoryOverrides is not read inside the block, but it is a key, so any override change
    // reapplies CategoryPreferences to the list.
    val orderedCategories = remember(categories.value, categoryOverrides) {
        CategoryPreferences.apply(categories.value)
    }
    val channels = repository.channels().collectAsState()
    val favoriteItems = repository.favoriteChannels.collectAsState()
    val parentalControlEnabled by repository.parentalControlEnabled().collectAsState()
    val hideSeparators = repository.hideSeparators().collectAsState()
    val lockedCategories by repository.lockedCategories().collectAsState()
    val epgFilterActive = repository.isEpgFilterActive()
    // Parental control, the EPG filter and the locked categories act only through
    // isChannelVisible. They are listed as keys so that toggling any of them refilters the
    // favorites.
    val favorites = remember(favoriteItems.value, parentalControlEnabled, hideSeparators.value, epgFilterActive, lockedCategories) {
        favoriteItems.value.filter { item ->
            // Separator entries ("#...") are dropped when the user hides them
            if (hideSeparators.value && item.name.trim().startsWith("#")) {
                return@filter false
            }
            // A favorite without a category is checked with an empty category id, and its name is
            // passed for both name arguments.
            repository.isChannelVisible(item.name, item.categoryId ?: "", item.name)
        }
    }
    val epgPrograms = repository.epgPrograms.collectAsState()
    // This counter exists only to invalidate the visibleChannels cache, so a time-based filter is
    // re-evaluated with no new data.
    val epgRevision = remember { mutableStateOf(0) }
    // When the filter is off, the loop exits at once. Changing the channels, the programs or the
    // filter flag cancels the running loop and starts a new one.
    LaunchedEffect(channels.value, epgPrograms.value, epgFilterActive) {
        // Re-evaluates the "now on air" filter while it is active
        while (epgFilterActive) {
            // Bumping once a minute means a program that has just ended stops matching within
            // about 60 seconds.
            delay(60_000)
            epgRevision.value = epgRevision.value + 1
        }
    }
    val visibleChannels = remember(channels.value, epgPrograms.value, epgFilterActive, epgRevision.value) {
        if (!epgFilterActive) {
            channels.value
        } else {
            // Epoch seconds; each program's start and stop timestamps are compared directly
            // against this value.
            val now = System.currentTimeMillis() / 1000L
            channels.value.filter { item ->
                val programs = epgPrograms.value[item.id]
                // Prefer the program airing now, then one flagged live, then the first listed
                val program = programs?.firstOrNull { it.startTimestamp <= now && it.stopTimestamp > now }
                    ?: programs?.firstOrNull { it.isLiveNow }
                    ?: programs?.firstOrNull()
                // Without EPG data, the channel's own currentProgram title is used. Genre
                // detection runs only when some title exists, so a channel with neither passes
                // null for title, description and genre.
                val title = program?.title ?: item.currentProgram
                val description = program?.description
                val genre = if (title != null) ProgramGenres.detect(title) else null
                repository.matchesEpgFilter(item, title, description, genre)
            }
        }
    }
    val infoChannel = remember { mutableStateOf<MediaItem?>(null) }
    val selectedCategoryId = repository.selectedCategoryId.collectAsState()
    val streamToken by repository.streamToken.collectAsState()
    val categoryCounts = repository.categoryCounts().collectAsState()
    val lastChannelId = repository.lastChannelId.collectAsState()
    val selectedChannel = remember { mutableStateOf<MediaItem?>(null) }
    val playbackPaused = remember { mutableStateOf(false) }
    val autoPlayTriggered = remember { mutableStateOf(false) }
    // Starts at 1. It keys both the player and timeshiftActive, so changing it rebuilds both.
    val playerGeneration = remember { mutableStateOf(1) }
    val showChannelMenu = remember { mutableStateOf(false) }
    val categoryListState = A.K_2.a()
    val channelListState = A.K_2.a()
    val channelListFocus = remember { FocusRequester() }
    val playerFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    val selectedMovie = repository.selectedMovie().collectAsState()
    val selectedSeries = repository.selectedSeries().collectAsState()
    val isSettingsVisible = repository.isSettingsVisible.collectAsState()
    BackHandler(
        enabled = selectedMovie.value == null && selectedSeries.value == null &&
            !isSearchVisible.value && !isSettingsVisible.value
    ) {
        onBack()
    }
    // Clears auto-play and generation state each time the screen enters composition.
    LaunchedEffect(Unit) {
        autoPlayTriggered.value = false
        playerGeneration.value = 1
    }
    val categoriesInitialized = remember { mutableStateOf(false) }
    // The flag makes this fire once, on the first non-empty category list. The first category is
    // selected only when the repository has no selection yet. The channel count is a key only so
    // the effect re-runs as channels arrive.
    LaunchedEffect(orderedCategories, channels.value.size) {
        if (!categoriesInitialized.value && orderedCategories.isNotEmpty()) {
            categoriesInitialized.value = true
            if (selectedCategoryId.value == null) {
                repository.selectCategory(orderedCategories.first().id)
            }
        }
    }
    val pendingFocusChannelId = remember { mutableStateOf<String?>(null) }
    remember(selectedCategoryId.value) {
        val lastId = lastChannelId.value
        val index = if (lastId != null) channels.value.indexOfFirst { it.id == lastId } else -1
        if (index < 0) 0 else index
    }
    // Keyed on emptiness rather than on the list, so it runs when the category changes or channels
    // first appear. If the last played channel is visible, it is reselected and queued for focus.
    // If the list is empty, focus moves to the menu. runCatching absorbs the error requestFocus
    // throws when the requester is not attached.
    LaunchedEffect(selectedCategoryId.value, visibleChannels.isNotEmpty()) {
        val lastId = lastChannelId.value
        val channel = visibleChannels.firstOrNull { it.id == lastId }
        if (channel != null) {
            selectedChannel.value = channel
            pendingFocusChannelId.value = channel.id
        } else if (visibleChannels.isEmpty()) {
            runCatching { menuFocusRequester.requestFocus() }
        }
    }
    // Recreated with each player so a new player never inherits the timeshift flag.
    val timeshiftActive = remember(playerGeneration.value) { mutableStateOf(false) }
    // Built once per playerGeneration value. PlayerHolder is reset before the new instance exists.
    val player = remember(playerGeneration.value) {
        PlayerHolder.reset()
        // trimOnReset is on, with 64 KiB individual allocations.
        val allocator = DefaultAllocator(true, 65536)
        // Caps the buffer at 24 MiB with durations of 2.5s minimum and 7s maximum, starts playback
        // after 0.8s (1.5s after a rebuffer), and prefers the time thresholds over size. No back
        // buffer is kept, so seeking backwards reloads data.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(allocator)
            .setTargetBufferBytes(24 * 1024 * 1024)
            .setBufferDurationsMs(2500, 7000, 800, 1500)
            .setPrioritizeTimeOverSizeThresholds(true)
            .setBackBuffer(0, false)
            .build()
        val dataSourceFactory = StreamDataSources.create(context)
        val extractorsFactory = DefaultExtractorsFactory()
            .setTsExtractorFlags(80)
            .setTsExtractorTimestampSearchBytes(282000)
        // Every media item created from a URI is loaded through the StreamDataSources factory and
        // the customised extractors. Loads are retried at least 12 times before an error is
        // raised.
        val mediaSourceFactory = DefaultMediaSourceFactory(context, extractorsFactory)
            .setDataSourceFactory(dataSourceFactory)
            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(12))
        MediaCodecSupport.prepare(context)
        // Decoder fallback lets the next available decoder be tried when the first fails to
        // initialise. Video joining allows up to 5s to catch up after a renderer switch.
        val renderersFactory = ChannelRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            .setEnableDecoderFallback(true)
            .setAllowedVideoJoiningTimeMs(5_000)
        val attributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Audio focus handling is off (false), and the network wake mode keeps the CPU and Wi-Fi
        // awake while playing. Playback starts as soon as the player is ready and does not repeat.
        ExoPlayer.Builder(context, renderersFactory)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(mediaSourceFactory)
            .setAudioAttributes(attributes, false)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
            .apply {
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_OFF
            }
    }
    // The player is released when its generation key changes or the screen leaves composition. The
    // auto-play and timeshift flags are cleared with it, so the next player starts fresh.
    DisposableEffect(player) {
        onDispose {
            autoPlayTriggered.value = false
            timeshiftActive.value = false
            player.release()
        }
    }
    val isInBackground by repository.isInBackground.collectAsState()
    val currentSection by repository.currentSection.collectAsState()
    val downloads = VodDownloadManager.downloads().collectAsState()
    val downloadInProgress = remember(downloads.value) {
        downloads.value.any { it.status == DownloadStatus.DOWNLOADING || it.status == DownloadStatus.QUEUED }
    }
    // With a single connection, live playback must not compete with downloads or recordings
    val singleConnection = VodDownloadManager.maxConnections <= 1
    val recordingConflict = if (singleConnection) {
        val recording = activeRecording.value
        if (recording != null && recording.isInProgress) {
            val location = activeRecording.value?.outputLocation
            if (location == null || !location.startsWith("smb://")) {
                selectedChannel.value?.streamUrl != activeRecording.value?.streamUrl
            } else {
                true
            }
        } else {
            false
        }
    } else {
        false
    }
    // All conditions must hold: foreground, live section, no overlay, no blocking download or
    // recording, and no manual play yet. Once playChannel sets autoPlayTriggered, this is false,
    // and the effects below stop loading or pausing on their own.
    val shouldAutoPlay = !isInBackground && currentSection == AppSection.LIVE &&
        selectedMovie.value == null && selectedSeries.value == null &&
        !isSearchVisible.value && !isSettingsVisible.value &&
        (!singleConnection || !downloadInProgress) && !recordingConflict && !autoPlayTriggered.value
    // Resumes playback when auto-play is allowed, the user has not paused and a channel is
    // selected.
    LaunchedEffect(shouldAutoPlay, playbackPaused.value, selectedChannel.value?.id, autoPlayTriggered.value) {
        if (shouldAutoPlay && !playbackPaused.value && selectedChannel.value != null) {
            player.playWhenReady = true
        }
    }
    // Loads the selected channel's URL while auto-play is allowed. streamToken is a key, so a new
    // token reloads the same channel.
    LaunchedEffect(selectedChannel.value?.id, selectedChannel.value?.streamUrl, streamToken, shouldAutoPlay) {
        val channel = selectedChannel.value
        if (shouldAutoPlay && channel != null) {
            player.setMediaItem(androidx.media3.common.MediaItem.fromUri(channel.streamUrl))
            player.prepare()
        }
    }
    // Pauses when auto-play becomes disallowed, for example when the app goes to the background.
    // Playback started by a manual pick is left alone.
    LaunchedEffect(shouldAutoPlay, selectedChannel.value?.id, player) {
        if (!shouldAutoPlay && !autoPlayTriggered.value) {
            player.pause()
        }
    }
    // The user's pause toggle maps directly onto playWhenReady.
    LaunchedEffect(playbackPaused.value) {
        player.playWhenReady = !playbackPaused.value
    }
    // Channels with more than one alternative open the picker; one or none play directly, with the
    // channel serving as both source and selection.
    val onPlayChannel: (MediaItem, String) -> Unit = { channel, groupName ->
        val alternatives = channelAlternatives.value[channel.id].orEmpty()
        if (alternatives.size > 1) {
            variantPicker.value = Triple(channel, groupName, alternatives)
        } else {
            playChannel(
                repository, player, onChannelSelected, pendingDvrSwitch, selectedChannel,
                autoPlayTriggered, timeshiftActive, channel, groupName, channel
            )
        }
    }
    val language = LanguageSupport.language().collectAsState()
    // Built-in favorites entry whose localized label embeds the count. The row composable
    // therefore sees the "(" and does not append a second count.
    val favoritesCategory = remember(favorites.size, language.value) {
        val count = favorites.size
        Category(
            "__FAVORITES__",
            LanguageSupport.localize(
                "★ Chaînes Favorites ($count)",
                "★ Favorite Channels ($count)",
                "★ Canales Favoritos ($count)",
                "★ Lieblingssender ($count)",
                "★ Canali Preferiti ($count)",
                "★ القنوات المفضلة ($count)"
            ),
            streamType = StreamType.LIVE
        )
    }
    val recordings by DvrManager.recordings().collectAsState()
    val scheduledRecordings by DvrManager.scheduledRecordings.collectAsState()
    // Counts scheduled and finished recordings together; both feed the DVR category label.
    val dvrCount = scheduledRecordings.size + recordings.size
    val dvrCategory = remember(dvrCount, language.value) {
        Category(
            "CAT_DVR_RECORDINGS",
            LanguageSupport.localize(
                "🔴 Enregistrements DVR ($dvrCount)",
                "🔴 DVR Recordings ($dvrCount)",
                "🔴 Grabaciones DVR ($dvrCount)",
                "🔴 DVR-Aufnahmen ($dvrCount)",
                "🔴 Registrazioni DVR ($dvrCount)",
                "🔴 تسجيلات DVR ($dvrCount)"
            ),
            streamType = StreamType.LIVE
        )
    }
    val allItems = repository.allItems.collectAsState()
    val radioCount = remember(allItems.value) {
        // Radio entries are recognised by their raw stream type. With zero radio entries, the
        // radio category is null and left out of the list.
        allItems.value.count { it.streamTypeRaw == "radio_streams" }
    }
    val radioCategory = remember(radioCount, language.value) {
        if (radioCount > 0) {
            Category(
                "__RADIO__",
                LanguageSupport.localize(
                    "📻 Radios ($radioCount)",
                    "📻 Radio ($radioCount)",
                    "📻 Radios ($radioCount)",
                    "📻 Radio ($radioCount)",
                    "📻 Radio ($radioCount)",
                    "📻 الراديو ($radioCount)"
                ),
                streamType = StreamType.LIVE
            )
        } else {
            null
        }
    }
    // Built-in categories come first, then the user-ordered ones. Ids named in the condition skip
    // the count check. Other categories are dropped only when their count is known to be 0,
    // because a missing count defaults to 1. For example, counts {"12": 0} hide category 12 and
    // keep any category without an entry.
    val displayCategories = remember(orderedCategories, favoritesCategory, dvrCategory, radioCategory, categoryCounts.value) {
        (listOfNotNull(favoritesCategory, dvrCategory, radioCategory) + orderedCategories).filter { category ->
            if (category.id != "CAT_FAVORITES" && category.id != "CAT_DVR_RECORDINGS" && category.id != "__RADIO__") {
                (categoryCounts.value[category.id] ?: 1) > 0
            } else {
                true
            }
        }
    }
    // Focus goes to the first variant when the dialog opens or its channel or variant count
    // changes. Closing or dismissing clears the state, which hides the dialog.
    if (variantPicker.value != null) {
        val (channel, groupName, variants) = variantPicker.value!!
        val variantFocus = remember { FocusRequester() }
        LaunchedEffect(channel.id, variants.size) {
            runCatching { variantFocus.requestFocus() }
        }
        AlertDialog(
            onDismissRequest = { variantPicker.value = null },
            confirmButton = {
                TextButton(onClick = { variantPicker.value = null }) {
                    Text(LanguageSupport.localize("Fermer", "Close", "Cerrar", "Schließen", "Chiudi", "إغلاق"))
                }
            },
            title = { Text(channel.name) },
            text = {
                Column {
                    // Each variant is passed as the selected item and the tapped channel as the
                    // source. The DVR check, recents and playback URL in playChannel come from the
                    // channel, while the selection and the last channel id come from the variant.
                    variants.forEachIndexed { index, variant ->
                        TextButton(
                            onClick = {
                                variantPicker.value = null
                                playChannel(
                                    repository, player, onChannelSelected, pendingDvrSwitch, selectedChannel,
                                    autoPlayTriggered, timeshiftActive, variant, groupName, channel
                                )
                            },
                            modifier = if (index == 0) Modifier.focusRequester(variantFocus) else Modifier
                        ) {
                            Text(variant.name)
                        }
                    }
                }
            },
            containerColor = Color(0xFF141824)
        )
    }
    // Confirming stops the recording and replays through onPlayChannel. Because no recording is
    // active any more, playChannel proceeds instead of deferring again. Dismissing only clears the
    // pending switch.
    if (pendingDvrSwitch.value != null) {
        val (channel, groupName) = pendingDvrSwitch.value!!
        AlertDialog(
            onDismissRequest = { pendingDvrSwitch.value = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingDvrSwitch.value = null
                    DvrManager.stopRecording(context)
                    onPlayChannel(channel, groupName)
                }) {
                    Text(channel.name)
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingDvrSwitch.value = null }) {
                    Text(LanguageSupport.localize("Fermer", "Close", "Cerrar", "Schließen", "Chiudi", "إغلاق"))
                }
            },
            title = { Text("DVR") },
            text = { Text("${activeRecording.value?.channelName.orEmpty()} → ${channel.name}") },
            containerColor = AppTheme.dialogBackground
        )
    }
    val channelViewMode by repository.channelViewMode().collectAsState()
    val showProgramInfo by repository.showProgramInfo().collectAsState()
    // The EPG filter always uses the list layout with program details
    val viewMode = if (epgFilterActive) "LIST" else channelViewMode
    val programInfoVisible = if (epgFilterActive) true else showProgramInfo
    // Keyed on viewMode, so the view-mode menu starts closed after every layout change.
    val viewModeMenuOpen = remember(viewMode) { mutableStateOf(false) }
    // When the filter hides the selected channel, the first visible one is selected, or none if
    // nothing matches.
    LaunchedEffect(visibleChannels, epgFilterActive) {
        val current = selectedChannel.value
        if (epgFilterActive && current != null && visibleChannels.none { it.id == current.id }) {
            selectedChannel.value = visibleChannels.firstOrNull()
        }
    }
    // The shared scroll spec is provided to everything inside the layout.
    CompositionLocalProvider(w.g_2.a() provides channelFocusScrollSpec) {
        ChannelScreenLayout(
            viewMode, programInfoVisible, favorites, viewModeMenuOpen, headerFocusRequester, repository, context,
            epgFilterActive, scope, menuFocusRequester, categoryListState, orderedCategories, displayCategories,
            categoryCounts, selectedCategoryId, channels, visibleChannels, player, channelListState, playerFocus,
            channelListFocus, showChannelMenu, selectedChannel, epgPrograms, onBack, onPlayChannel, lastChannelId,
            searchFocus, infoChannel, autoPlayTriggered, playbackPaused, recordingStatus, activeRecording
        )
    }
    // Shows the info panel for the channel set in infoChannel. The current program is matched only
    // by its time window, so a channel without a matching slot passes null. Clearing infoChannel
    // closes the dialog.
    val infoItem = infoChannel.value
    if (infoItem != null) {
        val isFavorite = favorites.any { it.id == infoItem.id }
        val isRecording = activeRecording.value?.channelName == infoItem.name
        val now = System.currentTimeMillis() / 1000L
        val currentProgram = epgPrograms.value[infoItem.id]
            ?.firstOrNull { it.startTimestamp <= now && it.stopTimestamp > now }
        val infoFocus = remember { FocusRequester() }
        LaunchedEffect(infoItem.id) {
            runCatching { infoFocus.requestFocus() }
        }
        Dialog(onDismissRequest = { infoChannel.value = null }) {
            ChannelInfoPanel(
                infoItem, currentProgram, repository, infoFocus, isRecording, context, scope, player,
                infoChannel, variantPicker, isFavorite
            )
        }
    }
}

/**
 * Starts playing a channel unless an active recording of another stream needs confirmation first.
 * The channel argument drives the DVR check, recents and playback URL; mediaItem becomes the
 * selection and last channel id.
 */
private fun playChannel(
    repository: PlaylistRepository,
    player: ExoPlayer,
    onChannelSelected: (String, String) -> Unit,
    pendingDvrSwitch: MutableState<Pair<MediaItem, String>?>,
    selectedChannel: MutableState<MediaItem?>,
    autoPlayTriggered: MutableState<Boolean>,
    timeshiftActive: MutableState<Boolean>,
    channel: MediaItem,
    groupName: String,
    mediaItem: MediaItem
) {
    val activeRecording = DvrManager.activeRecording.value
    // Switching away from a channel being recorded needs confirmation first
    if (activeRecording != null && activeRecording.isActive && activeRecording.streamUrl != channel.streamUrl) {
        pendingDvrSwitch.value = Pair(channel, groupName)
        return
    }
    // When the recorded channel itself is picked, playback uses the recording's file path if
    // DvrManager provides one, otherwise the live URL.
    val isRecordingThisChannel = activeRecording != null && activeRecording.isActive && activeRecording.streamUrl == channel.streamUrl
    val playbackUrl = if (isRecordingThisChannel) DvrManager.activeRecordingPath() ?: channel.streamUrl else channel.streamUrl
    // Set when the picked channel has the same URL as the one already selected and is not being
    // recorded, for example pressing the channel that is already playing.
    val isTimeshiftOfRecording = !isRecordingThisChannel && selectedChannel.value?.streamUrl == channel.streamUrl
    // Marks manual play so shouldAutoPlay turns false and the screen's auto-load effects stand
    // down.
    autoPlayTriggered.value = true
    timeshiftActive.value = isTimeshiftOfRecording
    repository.lastChannelId.value = mediaItem.id
    selectedChannel.value = mediaItem
    // For the same stream, the surface is cleared and the player reattached through PlayerHolder.
    // For any other pick, the player is stopped and emptied. Errors are ignored on both paths.
    if (isTimeshiftOfRecording) {
        try {
            player.clearVideoSurface()
            PlayerHolder.reattach(player, channel.streamUrl)
        } catch (_: Exception) {}
    } else {
        runCatching {
            player.stop()
            player.clearMediaItems()
        }
    }
    repository.addRecentChannel(channel.name, groupName, channel.iconUrl, channel.streamUrl)
    // The title gets a red-dot prefix when the recording is being watched; the caller receives the
    // URL chosen above.
    onChannelSelected(if (isRecordingThisChannel) "🔴 ${channel.name}" else channel.name, playbackUrl)
}
