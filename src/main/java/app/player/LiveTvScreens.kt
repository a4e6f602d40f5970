/*
 * Shows a live TV preview: a media player for the chosen channel sits above category chips and a
 * channel grid in portrait, or fills the screen with a slide-over channel panel in landscape.
 * LiveTvScreen collects its category, channel, favourite and programme-guide state from
 * PlaylistRepository flows, and it adds a virtual radio category at the front of the category
 * list. The previewed channel is local state that feeds three effects: one loads programme data,
 * one loads the stream into a single remembered ExoPlayer, and one plays or pauses it depending on
 * whether the screen is visible. Tapping the preview, the fullscreen button, or a tile that is
 * already previewing passes the channel and its list to onExpandToFullscreen. The guide button
 * replaces the whole layout with TvGuideScreen. ChannelItemRow draws one stateless channel tile
 * for both grids.
 */
package app.player

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import app.dns.DnsManager
import app.guide.TvGuideScreen
import app.i18n.LanguageSupport
import app.playlist.CategoryOverrides
import app.playlist.PlaylistRepository
import app.ui.effects.ThemeColors
import app.ui3.HomeSection
import app.ui3.StationCard
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.StreamType
import kotlinx.coroutines.launch

/**
 * With isFullscreen true, the landscape layout is never used, and the player, chips and grid are
 * drawn larger with four grid columns. Category selection lives in the repository, but the
 * previewed channel is held only here, so it starts empty each time this composable enters
 * composition.
 */
@Composable
fun LiveTvScreen(
    repository: PlaylistRepository,
    isFullscreen: Boolean,
    onExpandToFullscreen: (MediaItem, List<MediaItem>) -> Unit,
    modifier: Modifier = Modifier
) {
    // The same context builds both the player and the DNS-aware data source factory it loads
    // streams through.
    val context = LocalContext.current
    // Chip clicks launch repository.selectCategory in this scope, which is cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    val categories by repository.liveCategories.collectAsState()
    // categoryOrder is only used as a remember key below: a change to the overrides recomputes
    // finalCategories, while CategoryOverrides.applyTo reads the overrides itself.
    val categoryOrder by CategoryOverrides.overrides.collectAsState()

    // ── Virtual "Radio" category injection ───────────────────────────────────
    val allLiveChannels by repository.liveChannels.collectAsState()
    // This is recounted only when a new channel list is emitted. Only channels whose raw stream
    // type is exactly "radio_streams" count.
    val radioChannelCount = remember(allLiveChannels) {
        allLiveChannels.count { it.streamTypeRaw == "radio_streams" }
    }

    // The list is rebuilt when the categories, the overrides or the radio count change. For
    // example, with 3 radio channels the first chip reads "📻 Radio (3)" in the current language,
    // followed by the sorted categories. With 0 radio channels there is no radio chip at all.
    val finalCategories = remember(categories, categoryOrder, radioChannelCount) {
        val sorted = CategoryOverrides.applyTo(categories)
        if (radioChannelCount > 0) {
            // "__RADIO__" is a fixed id that the preview compares against to decide whether to
            // show the station card. The count is part of the name, so the label follows radio
            // count changes through the remember key.
            val radioCategory = Category(
                categoryId = "__RADIO__",
                name = LanguageSupport.localized(
                    "📻 Radios ($radioChannelCount)",
                    "📻 Radio ($radioChannelCount)",
                    "📻 Radios ($radioChannelCount)",
                    "📻 Radio ($radioChannelCount)",
                    "📻 Radio ($radioChannelCount)",
                    "📻 الراديو ($radioChannelCount)"
                ),
                streamType = StreamType.LIVE
            )
            // Because the radio entry comes first, it becomes the default selection when the
            // stored category is missing from the list.
            listOf(radioCategory) + sorted
        } else {
            sorted
        }
    }

    val filteredChannels by repository.filteredChannels.collectAsState()
    val favoriteChannels by repository.favoriteChannels.collectAsState()
    val channelEpg by repository.channelEpg.collectAsState()
    val selectedCategoryId by repository.selectedCategoryId.collectAsState()
    // pendingChannelId is a channel id requested from elsewhere. The grid effect below previews
    // and scrolls to that channel once it appears in filteredChannels. This screen never clears
    // it.
    val pendingChannelId by repository.pendingChannelId.collectAsState()

    // Null until a tile is tapped or a pending channel is found. While null, nothing is loaded,
    // played or overlaid.
    val currentChannel = remember { mutableStateOf<MediaItem?>(null) }
    // Mute is local, so it returns to unmuted whenever the screen re-enters composition.
    val isVolumeMuted = remember { mutableStateOf(false) }
    // The same list and grid states are passed to both the portrait and the landscape lists, so
    // the effects below scroll whichever one is on screen.
    val categoryListState = rememberLazyListState()
    val channelGridState = rememberLazyGridState()
    // Holds the category for which the grid was last reset to the top, so the reset happens once
    // per category rather than on every effect run. Chip clicks set it to null to force the next
    // reset.
    val scrolledCategoryId = remember { mutableStateOf<String?>(null) }
    val config = LocalConfiguration.current
    // Fullscreen mode always uses the portrait-style column, even when the device is in landscape.
    val isLandscape = !isFullscreen && config.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The landscape channel panel starts open.
    val showChannelPanel = remember { mutableStateOf(true) }
    // Makes the default-category choice below happen only once, so later list updates never
    // override the user's own choice.
    val categoriesInitialized = remember { mutableStateOf(false) }

    // Select a category once the list is known and keep the selected chip visible
    LaunchedEffect(finalCategories, selectedCategoryId) {
        // On the first non-empty category list, a stored selection that is not in the list is
        // replaced by the first category. This runs directly in the effect's coroutine.
        if (!categoriesInitialized.value && finalCategories.isNotEmpty()) {
            categoriesInitialized.value = true
            if (finalCategories.none { it.categoryId == selectedCategoryId }) {
                repository.selectCategory(finalCategories.first().categoryId)
            }
        }
        // indexOfFirst gives -1 when the selection is not in the list, and then the chip row is
        // left where it is.
        val index = finalCategories.indexOfFirst { it.categoryId == selectedCategoryId }
        if (index >= 0) {
            categoryListState.animateScrollToItem(index)
        }
    }

    // Jump to the requested channel, or back to the top when the category changes
    LaunchedEffect(selectedCategoryId, filteredChannels.isNotEmpty(), pendingChannelId) {
        // The effect is keyed on whether the list is non-empty, not on the list itself, so a
        // non-empty list changing its contents does not restart it. It reads the list captured
        // when it started. For example, if the pending id is at index 5, the preview switches to
        // that channel and the grid jumps to item 5. Otherwise, the first non-empty run for a new
        // category scrolls the grid to the top.
        val index = filteredChannels.indexOfFirst { it.id == pendingChannelId }
        if (index >= 0) {
            currentChannel.value = filteredChannels[index]
            channelGridState.scrollToItem(index)
        } else if (filteredChannels.isNotEmpty() && scrolledCategoryId.value != selectedCategoryId) {
            scrolledCategoryId.value = selectedCategoryId
            channelGridState.scrollToItem(0)
        }
    }

    // One player per composition, created once. Every stream goes through DnsManager's data source
    // factory. Network wake mode keeps the connection alive during playback. playWhenReady means a
    // prepared item starts by itself unless the visibility effect pauses it.
    val player = remember {
        val msf = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(DnsManager.dataSourceFactory(context))

        ExoPlayer.Builder(context)
            .setMediaSourceFactory(msf)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
            .apply {
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_OFF
            }
    }

    // Releases the player when the screen leaves composition. The effects and the PlayerView must
    // not use it afterwards.
    DisposableEffect(Unit) {
        onDispose { player.release() }
    }

    // This is a snapshot of the previewed channel for this recomposition. The effects and click
    // handlers capture it.
    val channel = currentChannel.value
    val showGuide = remember { mutableStateOf(false) }

    // Keyed on the id, so programme data is requested once per channel switch, not when an
    // equal-id object replaces it.
    LaunchedEffect(channel?.id) {
        if (channel != null) {
            repository.loadChannelEpg(channel)
        }
    }

    // This restarts whenever the channel value changes. It swaps the player's single item for the
    // channel's stream URL, with the channel id as media id, and prepares it.
    LaunchedEffect(channel) {
        if (channel == null) return@LaunchedEffect
        val mediaItem = androidx.media3.common.MediaItem.Builder()
            .setUri(channel.streamUrl)
            .setMediaId(channel.id)
            .build()
        player.setMediaItem(mediaItem)
        player.prepare()
    }

    // Applies mute as volume 0 and unmute as volume 1. The play effect below applies the same rule
    // again before resuming.
    LaunchedEffect(isVolumeMuted.value) {
        player.volume = if (isVolumeMuted.value) 0f else 1f
    }

    val isPlayerOpen by repository.isPlayerOpen.collectAsState()
    val homeSection by repository.homeSection.collectAsState()
    val selectedVodMovie by repository.selectedMovie.collectAsState()
    // Any of these being set means other UI covers the live screen. Together with the guide flag,
    // they decide shouldPlayPreview.
    val selectedVodSeries by repository.selectedSeries.collectAsState()
    // The preview only plays while the live screen is actually visible
    val shouldPlayPreview = !isPlayerOpen &&
        !showGuide.value &&
        homeSection == HomeSection.LIVE &&
        selectedVodMovie == null &&
        selectedVodSeries == null

    // For example, selecting a movie makes selectedVodMovie non-null, so the preview pauses.
    // Clearing it resumes the same prepared item without loading it again. Keying on the channel
    // id also re-applies the play or pause decision after a new channel is loaded.
    LaunchedEffect(shouldPlayPreview, isVolumeMuted.value, channel?.id) {
        if (shouldPlayPreview && channel != null) {
            player.volume = if (isVolumeMuted.value) 0f else 1f
            player.play()
        } else {
            player.pause()
        }
    }

    // While the guide is open, only the guide is drawn. The player and its effects declared above
    // stay alive but paused, because showGuide makes shouldPlayPreview false. The guide's first
    // callback closes it and forwards the chosen item and list to fullscreen. The second callback
    // only closes it.
    if (showGuide.value) {
        TvGuideScreen(
            repository,
            { item, channels ->
                showGuide.value = false
                onExpandToFullscreen(item, channels)
            },
            { showGuide.value = false }
        )
        return
    }

    // A Box root lets the landscape dim layer and channel panel be drawn over the column.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ThemeColors.background)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // In landscape the player takes the whole screen and the chip row and grid are
            // skipped. Otherwise it is 280dp tall in fullscreen mode and 170dp tall in compact
            // mode.
            val playerModifier = if (isLandscape) {
                Modifier
                    .fillMaxSize()
                    .background(Color.Black)
            } else {
                Modifier
                    .fillMaxWidth()
                    .height(if (isFullscreen) 280.dp else 170.dp)
                    .background(Color.Black)
            }

            Box(modifier = playerModifier) {
                // The PlayerView is built once by the factory. Its built-in controls are hidden
                // because this screen draws its own buttons.
                AndroidView(
                    factory = { viewContext ->
                        PlayerView(viewContext).apply {
                            this.player = player
                            useController = false
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )

                // Radio streams, or any channel while the radio category is selected, get a
                // station card over the video area showing the name and icon.
                if (channel != null && (channel.streamTypeRaw == "radio_streams" || selectedCategoryId == "__RADIO__")) {
                    StationCard(channel.name, channel.iconUrl, true, Modifier.fillMaxSize())
                }

                // Tapping the preview opens the full-screen player
                val interactionSource = remember { MutableInteractionSource() }
                // This layer is drawn after the station card but before the top bar. Taps on an
                // empty part of the preview open fullscreen, while the buttons drawn above handle
                // their own clicks. It passes the repository's current filtered list at click
                // time. The gradient darkens the top and bottom edges behind the text.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            if (channel != null) {
                                onExpandToFullscreen(channel, repository.filteredChannels.value)
                            }
                        }
                        .background(
                            Brush.verticalGradient(
                                listOf(Color(0x77000000), Color.Transparent, Color(0xCC000000))
                            )
                        )
                )

                // The left group holds the live badge, the guide pill and, in landscape only, the
                // panel toggle. The right group holds the favourite, mute and fullscreen buttons.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A fixed badge, shown whether or not a channel is playing.
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color(0x991E1E24))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(7.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFE50914))
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                text = "EN DIRECT",
                                color = Color.White,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // Setting showGuide takes the early-return path above on the next
                        // recomposition.
                        Row(
                            modifier = Modifier
                                .clip(ThemeColors.pillShape)
                                .background(ThemeColors.accent.copy(alpha = 0.85f))
                                .clickable { showGuide.value = true }
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "\uD83D\uDCC5 Guide TV",
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        if (isLandscape) {
                            Row(
                                modifier = Modifier
                                    .clip(ThemeColors.pillShape)
                                    .background(if (showChannelPanel.value) Color.White else Color(0xCC1E293B))
                                    .clickable { showChannelPanel.value = !showChannelPanel.value }
                                    .padding(horizontal = 10.dp, vertical = 5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // An open panel shows a white pill with a close mark. A closed
                                // panel shows a dark pill with a TV mark.
                                Text(
                                    text = if (showChannelPanel.value) "\u2715 Cha\u00eenes" else "\uD83D\uDCFA Cha\u00eenes",
                                    color = if (showChannelPanel.value) Color.Black else Color.White,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The favourite state is matched by id, with a linear scan of the
                        // favourites on each recomposition.
                        val isFavorite = channel != null && favoriteChannels.any { it.id == channel.id }
                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .background(Color(0x77000000))
                                .clickable {
                                    // With no channel previewed, the favourite button does
                                    // nothing.
                                    if (channel != null) {
                                        repository.toggleFavorite(channel)
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = "Favori",
                                modifier = Modifier.size(17.dp),
                                tint = if (isFavorite) Color(0xFFFFB703) else Color.White
                            )
                        }

                        // Only flips local state. The volume effects above apply it to the player.
                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .background(Color(0x77000000))
                                .clickable { isVolumeMuted.value = !isVolumeMuted.value },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = if (isVolumeMuted.value) Icons.Filled.VolumeOff else Icons.Filled.VolumeUp,
                                contentDescription = "Son",
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                        }

                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .background(ThemeColors.accent)
                                .clickable {
                                    // Same behaviour as tapping the preview: it does nothing until
                                    // a channel is previewed.
                                    if (channel != null) {
                                        onExpandToFullscreen(channel, repository.filteredChannels.value)
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Fullscreen,
                                contentDescription = "Plein \u00e9cran",
                                modifier = Modifier.size(18.dp),
                                tint = Color.White
                            )
                        }
                    }
                }

                // Current program overlay at the bottom of the preview
                if (channel != null) {
                    // Prefers the entry marked live now, then the first entry, then no programme
                    // if the channel has no guide data. For [A past, B live] this picks B. For [A,
                    // B] with none live it picks A. For an empty list it picks nothing.
                    val programs = channelEpg[channel.id]
                    val program = if (programs != null) {
                        programs.firstOrNull { it.isLiveNow } ?: programs.firstOrNull()
                    } else {
                        null
                    }
                    val programTitle = if (program != null) {
                        program.title.trim()
                    } else {
                        // Without guide data, the title falls back to the channel's own
                        // currentProgram text and then to a fixed placeholder.
                        channel.currentProgram ?: "Programme en cours"
                    }
                    // The time range is shown only when the programme has a non-blank start time.
                    val timeRange = if (program != null && !program.startFormatted.isBlank()) {
                        "${program.startFormatted} - ${program.endFormatted}"
                    } else {
                        null
                    }
                    // Progress is clamped to 0..1. For example, 1.3 draws a full bar, while -0.2
                    // becomes 0, and the bar at 477 is then hidden.
                    val progress = program?.progress?.coerceIn(0f, 1f) ?: 0f

                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(
                                Brush.verticalGradient(
                                    listOf(Color.Transparent, Color(0xAA0A0D14), Color(0xF00A0D14))
                                )
                            )
                            .padding(horizontal = 14.dp, vertical = 8.dp)
                    ) {
                        Column {
                            Row(
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight with fill = false lets a long name shrink so the time
                                // range keeps its space. Without an overflow setting, the name is
                                // cut off rather than ended with an ellipsis.
                                Text(
                                    text = channel.name,
                                    modifier = Modifier.weight(1f, fill = false),
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1
                                )
                                if (timeRange != null) {
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(
                                        text = timeRange,
                                        color = Color(0xFFFFB703),
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(2.dp))
                            Text(
                                text = programTitle,
                                color = Color(0xDDFFFFFF),
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            if (progress > 0f) {
                                Spacer(modifier = Modifier.height(5.dp))
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(3.dp)
                                        .clip(RoundedCornerShape(1.5.dp))
                                        .background(Color(0x44FFFFFF))
                                ) {
                                    // The filled width is the progress fraction of the track. For
                                    // example, 0.25 fills a quarter of it.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth(progress)
                                            .fillMaxHeight()
                                            .background(ThemeColors.accent)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Portrait and fullscreen mode only. In landscape the same chips and channels appear
            // in the overlay panel instead.
            if (!isLandscape) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = if (isFullscreen) 10.dp else 5.dp),
                    state = categoryListState,
                    contentPadding = PaddingValues(horizontal = if (isFullscreen) 16.dp else 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(if (isFullscreen) 8.dp else 6.dp)
                ) {
                    items(finalCategories) { category ->
                        val isSelected = category.categoryId == selectedCategoryId
                        Text(
                            text = category.name,
                            modifier = Modifier
                                .clip(RoundedCornerShape(50))
                                .background(if (isSelected) ThemeColors.accent else Color(0x1FFFFFFF))
                                .clickable {
                                    // Clearing scrolledCategoryId makes the grid effect treat the
                                    // newly selected category as not yet scrolled.
                                    scrolledCategoryId.value = null
                                    coroutineScope.launch { repository.selectCategory(category.categoryId) }
                                }
                                .padding(horizontal = if (isFullscreen) 14.dp else 10.dp, vertical = 6.dp),
                            color = Color.White,
                            fontSize = if (isFullscreen) 13.sp else 11.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                            maxLines = 1
                        )
                    }
                }

                // Four columns in fullscreen mode, two in compact mode.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(if (isFullscreen) 4 else 2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding(),
                    state = channelGridState,
                    contentPadding = PaddingValues(horizontal = if (isFullscreen) 14.dp else 10.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(if (isFullscreen) 10.dp else 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(if (isFullscreen) 10.dp else 6.dp)
                ) {
                    // The programme line uses the live entry's title, then the channel's
                    // currentProgram, then an empty string. The first tap on a tile previews it.
                    // Tapping the tile that is already previewing opens fullscreen with this
                    // composition's filtered list.
                    items(filteredChannels) { entry ->
                        val programs = channelEpg[entry.id]
                        ChannelItemRow(
                            item = entry,
                            currentShow = programs?.firstOrNull { it.isLiveNow }?.title ?: entry.currentProgram ?: "",
                            isSelected = entry.id == channel?.id,
                            isFavorite = favoriteChannels.any { it.id == entry.id },
                            isCompact = !isFullscreen,
                            onFavoriteClick = { repository.toggleFavorite(entry) },
                            onClick = {
                                if (entry.id == channel?.id) {
                                    onExpandToFullscreen(entry, filteredChannels)
                                } else {
                                    currentChannel.value = entry
                                }
                            }
                        )
                    }
                }
            }
        }

        // The dim layer starts 46dp down so the top bar above stays reachable. Tapping anywhere
        // else on it closes the panel.
        if (isLandscape && showChannelPanel.value) {
            // Dimmed layer below the top bar; tapping it closes the panel
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 46.dp)
                    .background(Color(0x44000000))
                    .clickable { showChannelPanel.value = false }
            )

            // The panel takes 46% of the width on the left, below the top bar.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxHeight()
                    .padding(top = 46.dp)
                    .fillMaxWidth(0.46f)
                    .background(Color(0xD90A0D14))
                    .border(1.dp, Color(0x28FFFFFF))
                    // Consumes clicks so they don't reach the dismiss layer behind the panel
                    .clickable(enabled = true) { }
                    .padding(vertical = 6.dp)
            ) {
                // It shares categoryListState with the portrait row, so the category effect keeps
                // the selected chip visible here too.
                LazyRow(
                    modifier = Modifier.padding(bottom = 8.dp),
                    state = categoryListState,
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    items(finalCategories) { category ->
                        val isSelected = category.categoryId == selectedCategoryId
                        Text(
                            text = category.name,
                            modifier = Modifier
                                .clip(RoundedCornerShape(50))
                                .background(if (isSelected) ThemeColors.accent else Color(0x1FFFFFFF))
                                .clickable {
                                    scrolledCategoryId.value = null
                                    coroutineScope.launch { repository.selectCategory(category.categoryId) }
                                }
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                            maxLines = 1
                        )
                    }
                }

                // A single column of compact tiles, sharing the grid state that the
                // pending-channel and top-reset effect scrolls.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(1),
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding(),
                    state = channelGridState,
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(filteredChannels) { entry ->
                        val programs = channelEpg[entry.id]
                        ChannelItemRow(
                            item = entry,
                            currentShow = programs?.firstOrNull { it.isLiveNow }?.title ?: entry.currentProgram ?: "",
                            isSelected = entry.id == channel?.id,
                            isFavorite = favoriteChannels.any { it.id == entry.id },
                            isCompact = true,
                            onFavoriteClick = { repository.toggleFavorite(entry) },
                            onClick = {
                                if (entry.id == channel?.id) {
                                    onExpandToFullscreen(entry, filteredChannels)
                                } else {
                                    currentChannel.value = entry
                                    // Choosing a new channel also closes the panel, so the preview
                                    // it just switched to is visible.
                                    showChannelPanel.value = false
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A stateless tile: the caller decides selection, favourite state and show text, and supplies both
 * callbacks. isCompact shrinks padding, sizes and fonts. The heart has its own clickable nested
 * inside the tile's, so taps on it trigger only onFavoriteClick and not onClick.
 */
@Composable
fun ChannelItemRow(
    item: MediaItem,
    currentShow: String,
    isSelected: Boolean,
    isFavorite: Boolean,
    isCompact: Boolean,
    onFavoriteClick: (() -> Unit),
    onClick: (() -> Unit),
    modifier: Modifier = Modifier
) {
    // One radius is used by both the clip and the border shape, so the outline follows the clipped
    // corners.
    val cornerRadius = if (isCompact) 10.dp else 14.dp

    // A selected tile gets a tinted background and a 2dp accent border. Other tiles get a faint
    // 1dp outline.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color(if (isSelected) 0x331D70B8 else 0x1F2C2C2E))
            .border(
                if (isSelected) 2.dp else 1.dp,
                if (isSelected) ThemeColors.accent else Color(0x18FFFFFF),
                RoundedCornerShape(cornerRadius)
            )
            .clickable(onClick = onClick)
            .padding(if (isCompact) 6.dp else 10.dp)
    ) {
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Channel logo, or the first two letters of the name when there is none
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .size(if (isCompact) 30.dp else 44.dp)
                    .clip(RoundedCornerShape(if (isCompact) 6.dp else 8.dp))
                    .background(Color(0x33000000)),
                contentAlignment = Alignment.Center
            ) {
                // Shows the logo when iconUrl is neither null nor empty. Otherwise it shows up to
                // the first two characters of the name in upper case: "france 2" gives "FR", a
                // one-character name shows one character, and an empty name shows nothing.
                if (!item.iconUrl.isNullOrEmpty()) {
                    AsyncImage(
                        model = item.iconUrl,
                        contentDescription = item.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    androidx.compose.material3.Text(
                        text = item.name.take(2).uppercase(),
                        color = Color.White,
                        fontSize = if (isCompact) 11.sp else 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(if (isCompact) 7.dp else 10.dp))

            // Weight 1 gives the text column all the width left over, keeping the heart at the
            // end. Both lines end with an ellipsis when too long.
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.weight(1f)
            ) {
                // Channel Name
                androidx.compose.material3.Text(
                    text = item.name,
                    color = Color.White,
                    fontSize = if (isCompact) 11.sp else 13.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(if (isCompact) 1.dp else 2.dp))

                // Program Title
                androidx.compose.material3.Text(
                    text = currentShow,
                    color = if (isSelected) ThemeColors.accent else ThemeColors.textSecondary,
                    fontSize = if (isCompact) 10.sp else 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Favorite toggle
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .size(if (isCompact) 26.dp else 34.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onFavoriteClick),
                contentAlignment = Alignment.Center
            ) {
                // The heart is filled amber for a favourite and an outlined faint white otherwise,
                // matching the colours of the preview's favourite button.
                Icon(
                    imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = "Favori",
                    modifier = Modifier.size(if (isCompact) 16.dp else 20.dp),
                    tint = if (isFavorite) Color(0xFFFFB703) else Color(0x55FFFFFF)
                )
            }
        }
    }
}
