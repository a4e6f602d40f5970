/*
 * Renders one channel-grid cell. It marks the card when its channel is the current one, picks a
 * programme title, and passes both to TouchChannelCard with a cached click handler.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.util.EpgUtils

/** Grid cell content showing one channel card with its current programme title. */
class TouchGuideTvScreenItemContent(
    private val items: List<MediaItem>,
    private val currentChannel: MediaItem?,
    private val onExpandToFullscreen: kotlin.jvm.functions.Function2<String, String, Unit>,
    private val epgCacheState: androidx.compose.runtime.State<Map<String, List<ChannelEpgProgram>>>,
    private val previewChannelState: androidx.compose.runtime.MutableState<MediaItem?>
) {

    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        val isCurrent = currentChannel?.id == item.id
        val epgMap = touchGuideTvScreenEpgCache(epgCacheState)
        // The first cached programme for this channel, or null when the map has no list for the id
        // or the list is empty.
        val currentProg = epgMap[item.id]?.firstOrNull()
        // The else-branch is item.currentProgram ?: "Direct 4K". So with no EPG entry and a null
        // currentProgram, the card shows "Direct 4K".
        val displayTitle = if (currentProg != null) EpgUtils.decodeBase64OrPlain(currentProg.title) else item.currentProgram ?: "Direct 4K"

        // Rebuilt only when isCurrent, the callback or item changes; otherwise recomposition
        // reuses the same lambda instance.
        val onClickLambda = androidx.compose.runtime.remember(
            isCurrent,
            onExpandToFullscreen,
            item
        ) {
            { touchGuideTvScreenChannelClick(isCurrent, onExpandToFullscreen, item, previewChannelState) }
        }

        TouchChannelCard(
            channel = item,
            currentProgramTitle = displayTitle,
            isCurrent = isCurrent,
            onClick = onClickLambda
        )
    }
}
