/*
 * Builds the live TV screen as three columns: category pills under refresh and guide buttons, the
 * lazily listed channels of the selected category, and a preview box backed by one ExoPlayer.
 * Channel and category data come from the repository's StateFlows; pill and row content are built
 * by CategoryItemContent and LiveChannelRowContent, which receive the shared states and
 * requesters. A channel chosen for preview is loaded into the player by an effect keyed on its id,
 * and going full screen stops that player before handing name and URL to onPlayChannel.
 * LiveCategoryPill and MiniToolbarButton are small focusable widgets for the catalogue lists.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Refresh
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import kotlinx.coroutines.launch

/**
 * Live TV: category pills on the left load their channels; each channel row shows the programme on
 * now and next with the favourite flag. Focusing or clicking a row previews it in the embedded
 * player; clicking the previewed channel again opens it full screen. The guide button shows the
 * time grid in place of the list.
 */
@Composable
fun LiveChannelsScreen(
    repository: PlaylistRepository,
    onPlayChannel: (channelName: String, streamUrl: String) -> Unit,
    entryFocusRequester: FocusRequester? = null,
    categoryEntryRequester: FocusRequester? = null,
    onBackToHeader: () -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val categories by repository.categories.collectAsState()
    val channelsState = repository.channels.collectAsState()
    val epgCacheState = repository.channelEpgCache.collectAsState()
    val favoriteChannelsState = repository.favoriteChannels.collectAsState()
    // The selection starts from the repository's stored live category, with an empty id meaning
    // none.
    val selectedCategoryId = remember { mutableStateOf<String?>(repository.selectedLiveCategoryId.value.ifEmpty { null }) }
    val previewChannel = remember { mutableStateOf<MediaItem?>(null) }
    // Shared with the player listener below and set just before leaving for full screen.
    val isOpeningFullscreen = remember { mutableStateOf(false) }
    val showGuide = remember { mutableStateOf(false) }
    // defaultEntryRequester and categoryFocusRequester stand in when the caller passes no
    // requester; previewBoxFocusRequester is known only to this screen and its rows.
    val defaultEntryRequester = remember { FocusRequester() }
    val categoryFocusRequester = remember { FocusRequester() }
    val previewBoxFocusRequester = remember { FocusRequester() }

    // Loads categories only when the repository has none, then retries the stored selection in
    // case it was filled after the first read.
    LaunchedEffect(Unit) {
        if (repository.categories.value.isEmpty()) repository.loadCategories()
        if (selectedCategoryId.value == null) selectedCategoryId.value = repository.selectedLiveCategoryId.value.ifEmpty { null }
    }
    // Now/next for the first rows of the list, as the guide does; a failed channel keeps its fallback.
    LaunchedEffect(channelsState.value) {
        // Only the first 15 channels are fetched, each in its own coroutine, so one failure or
        // slow channel does not hold back the others; because these run on the screen scope rather
        // than the effect's, they are not cancelled when the list changes and the effect restarts.
        for (channel in channelsState.value.take(15)) {
            scope.launch { try { loadChannelEpgFor(repository, channel) } catch (e: Exception) { } }
        }
    }

    // One player lives as long as the screen's composition; playWhenReady makes each prepared
    // stream start without a separate play call.
    val exoPlayer = remember { ExoPlayer.Builder(context).build().apply { playWhenReady = true } }
    // The listener is added when the effect starts, and the returned PlayerDisposable gets both
    // the player and the listener for teardown.
    DisposableEffect(exoPlayer) {
        val listener = LiveChannelsPlayerListener(scope, isOpeningFullscreen, exoPlayer)
        exoPlayer.addListener(listener)
        PlayerDisposable(exoPlayer, listener)
    }
    // Keyed on the id, so picking the same channel again does not reload the stream; a cleared
    // preview returns early and leaves the player as it was.
    LaunchedEffect(previewChannel.value?.id) {
        val channel = previewChannel.value ?: return@LaunchedEffect
        exoPlayer.setMediaItem(androidx.media3.common.MediaItem.fromUri(channel.streamUrl))
        exoPlayer.prepare()
    }
    // Order: mark the fullscreen flag, stop the preview, then navigate, so the preview is already
    // stopped when onPlayChannel runs.
    val expandToFullscreen: (String, String) -> Unit = { name, url ->
        isOpeningFullscreen.value = true
        exoPlayer.stop()
        onPlayChannel(name, url)
    }
    // The second argument is ignored; ChannelPreviewClick receives whether this channel is already
    // the preview, along with the expand callback and the preview state.
    val openChannelFullscreen: (MediaItem, String) -> Unit = { channel, _ ->
        ChannelPreviewClick(previewChannel.value?.id == channel.id, expandToFullscreen, channel, previewChannel)()
    }

    // The guide replaces the whole screen, but the player and effects above stay composed, so the
    // player is not rebuilt on return; the early return skips the PlayerView.
    if (showGuide.value) {
        EpgTimeGridScreen(repository, onPlayChannel, onBack = { showGuide.value = false })
        return
    }

    val channels = channelsState.value
    val pills = CategoryItemContent(categories, scope, repository, selectedCategoryId)
    // The previewed channel's row index, with -1 (no preview, or a preview not in this list)
    // coerced to 0, the first row.
    val rows = LiveChannelRowContent(
        channels, channels.indexOfFirst { it.id == previewChannel.value?.id }.coerceAtLeast(0),
        entryFocusRequester, defaultEntryRequester, onBackToHeader, channelsState,
        categoryEntryRequester ?: categoryFocusRequester, repository, openChannelFullscreen, epgCacheState,
        favoriteChannelsState, previewChannel, categoryFocusRequester, previewBoxFocusRequester
    )
    Row(modifier = Modifier.fillMaxSize().background(BackgroundDark).padding(horizontal = 24.dp, vertical = 12.dp)) {
        Column(modifier = Modifier.width(200.dp).fillMaxHeight()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                MiniToolbarButton(Icons.Default.Refresh) { scope.launch { repository.loadCategories() } }
                MiniToolbarButton(Icons.Default.DateRange) { showGuide.value = true }
            }
            // Uses the same requester the rows are given, so both refer to this category list.
            LazyColumn(
                modifier = Modifier.padding(top = 10.dp).focusRequester(categoryEntryRequester ?: categoryFocusRequester),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                items(categories.size) { index -> with(pills) { Content(index) } }
            }
        }
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxHeight().padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Rows are keyed by channel id, which lazy lists require to be unique within the list.
            items(channels.size, key = { channels[it].id }) { index -> rows(this, index) }
        }
        // Clicking the preview box expands the current preview; with nothing previewed the click
        // does nothing.
        Box(
            modifier = Modifier.width(360.dp).height(203.dp).clip(RoundedCornerShape(12.dp)).background(Color.Black)
                .focusRequester(previewBoxFocusRequester)
                .tvFocusableClick(remember { MutableInteractionSource() }) {
                    previewChannel.value?.let { expandToFullscreen(it.name, it.streamUrl) }
                }
        ) {
            // The PlayerView is built once by the factory and only shows the shared player, with
            // its controls hidden.
            AndroidView(factory = { PlayerView(it).apply { player = exoPlayer; useController = false } }, modifier = Modifier.fillMaxSize())
            previewChannel.value?.let {
                Text(it.name, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.BottomStart).padding(10.dp))
            }
        }
    }
}

/** Category pill of the catalogue lists (live, movies, series): name, optional count, selected fill. */
@Composable
fun LiveCategoryPill(
    category: Category,
    isSelected: Boolean,
    count: Int?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Focus wins over selection: a focused pill is white with black text whatever isSelected is; a
    // null count shows the bare name, and a count of 12 gives "Name (12)".
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(if (isFocused) Color.White else if (isSelected) AccentBlue else Color(0x28FFFFFF))
            .tvFocusableClick(source, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp)
    ) {
        Text(
            text = if (count != null) "${category.name} ($count)" else category.name,
            color = if (isFocused) Color.Black else Color.White,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}

/** Small square icon button of the catalogue toolbars. */
@Composable
fun MiniToolbarButton(icon: ImageVector, onClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()
    Box(
        modifier = Modifier
            .size(34.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFocused) AccentBlue else Color(0x22FFFFFF))
            .tvFocusableClick(source, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = icon.name, tint = Color.White, modifier = Modifier.size(18.dp))
    }
}
