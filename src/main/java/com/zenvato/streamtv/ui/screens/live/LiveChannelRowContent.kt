/*
 * Composes one live TV channel row for a lazy list. It takes the channel at the given index and
 * finds its current and next programme in the EPG cache, or in a fallback guide built from the
 * channel name. It then passes the formatted texts, the progress, the favourite flag and the
 * selection flag to TvEpgChannelRow. Key handling, preview selection and opening fullscreen are
 * delegated to ChannelKeyHandler, SelectChannelAction and OpenFullscreenAction, which are
 * remembered so they are rebuilt only when their keys change. The highlighted row is the one whose
 * id matches previewChannel.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvEpgChannelRow
import com.zenvato.streamtv.util.EpgUtils

/**
 * Builds one row of the live channel list; items, epgCache and previewChannel are
 * read on every composition, so the row follows their changes.
 */
internal class LiveChannelRowContent(private val items: List<MediaItem>, private val effectiveTargetChanIdx: Int, private val entryFocusRequester: FocusRequester?, private val defaultEntryRequester: FocusRequester, private val onBack: () -> Unit, private val channels: State<List<MediaItem>>, private val categoryEntryRequester: FocusRequester, private val repository: PlaylistRepository, private val openChannelFullscreen: (MediaItem, String) -> Unit, private val epgCache: State<Map<String, List<ChannelEpgProgram>>>, private val favoriteChannels: State<List<MediaItem>>, private val previewChannel: MutableState<MediaItem?>, private val categoryFocusRequester: FocusRequester, private val previewBoxFocusRequester: FocusRequester) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val channel = items[index]
        // A channel missing from the cache gets a guide built from its name alone, so
        // channelPrograms is never null.
        val channelPrograms = epgCache.value[channel.id]
            ?: EpgUtils.buildFallbackEpgForChannel(channel.name)
        // Prefer the programme airing now, otherwise the first one listed
        val currentProgram = channelPrograms.firstOrNull { it.isLiveNow }
            ?: channelPrograms.firstOrNull()
        // The next programme is the entry after the current one. If the current one is last,
        // last() returns the current one again: with 3 programmes and the current at position 2,
        // position 2 is shown twice. A single programme gives null.
        val nextProgram = if (currentProgram != null && channelPrograms.size > 1) {
            // This local index is the programme's position and shadows the row index parameter
            // inside this block.
            val index = channelPrograms.indexOf(currentProgram)
            if (index >= 0 && index + 1 < channelPrograms.size) {
                channelPrograms[index + 1]
            } else {
                channelPrograms.last()
            }
        } else {
            null
        }
        val isFav = favoriteChannels.value.any { it.id == channel.id }
        val currentFallback = currentProgram?.title ?: channel.currentProgram ?: "Direct 4K"
        // A time range is shown only when the start text is not empty. An empty start yields null,
        // and the time is then left out.
        val currentTime = if (currentProgram != null && currentProgram.startFormatted.length > 0) {
            currentProgram.startFormatted + " - " + currentProgram.endFormatted
        } else {
            null
        }
        // With no programme at all, the bar shows a fixed 0.35.
        val progress = currentProgram?.progress ?: 0.35f
        // For example, start "21:00" and title "News" give "21:00 • News". With no next programme,
        // channel.nextProgram is used, then a fixed label.
        val nextIfAvailable = (if (nextProgram != null) {
            if (nextProgram.startFormatted.length > 0) (nextProgram.startFormatted + " • ") + nextProgram.title else nextProgram.title
        } else {
            null
        }) ?: channel.nextProgram ?: "Programme suivant"
        // True for the row at the entry target index, which need not be the first row.
        val isFirstChannel = index == effectiveTargetChanIdx
        val logoUrl = channel.iconUrl
        // For example, "20:00 - 21:00 • News"; with no time range, only the title is shown.
        val timeRange = if (currentTime != null) (currentTime + " • ") + currentFallback else currentFallback
        val isSelected = previewChannel.value?.id == channel.id
        // Only the target row receives the entry focus requester
        val rowFocusModifier = if (isFirstChannel) Modifier.focusRequester(entryFocusRequester ?: defaultEntryRequester) else Modifier
        // categoryFocusRequester and previewBoxFocusRequester are not remember keys, so changing
        // only those keeps the old handler.
        val previewKeyHandler: (KeyEvent) -> Boolean = remember(index, onBack, channels, categoryEntryRequester) {
            ChannelKeyHandler(index, onBack, categoryEntryRequester, categoryFocusRequester, previewBoxFocusRequester, channels)
        }
        val previewModifier = rowFocusModifier.onPreviewKeyEvent(previewKeyHandler)
        // previewChannel is not a key, so the action keeps the state object it was first given.
        val onPreviewClick: () -> Unit = remember(channel, repository) {
            SelectChannelAction(channel, repository, previewChannel)
        }
        // currentFallback is a key, so a new programme title rebuilds the fullscreen action with
        // that title.
        val onFullscreenClick: () -> Unit = remember(openChannelFullscreen, channel, currentFallback) {
            OpenFullscreenAction(openChannelFullscreen, channel, currentFallback)
        }
        TvEpgChannelRow(channel.name, logoUrl, timeRange, currentTime, progress, nextIfAvailable, isSelected, isFav, null, onPreviewClick, onFullscreenClick, previewModifier)
    }
}
