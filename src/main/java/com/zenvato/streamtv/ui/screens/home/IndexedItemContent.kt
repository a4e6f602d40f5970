/*
 * Renders one card in the home screen's recent channels row for a given index, serving as the
 * item-content lambda of a TV lazy list. It attaches focus requesters so outside code can target
 * the first card and so the previously focused card can get focus back. It also installs the
 * up-key handler and wires focus and click to actions that write shared state. That shared state
 * is the repository's last-focused ids and the saved scroll index and offset, which the click
 * action fills in before navigating to the player.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvChannelCard

import kotlinx.coroutines.CoroutineScope

class IndexedItemContent(
    private val items: List<MediaItem>,
    private val hasPrevChannels: Boolean,
    private val repository: PlaylistRepository,
    private val firstContentRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val lastFocusedHomeItemId: State<String?>,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>
) : Function4<TvLazyListItemScope, Int, Composer, Int, Unit> {

    /**
     * idKey must match the string the focus and select actions store, because isLastFocused
     * compares against it. A match on either the stored key or the stored channel id is enough to
     * mark the card as last focused.
     */
    private val content: @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
        val item = items[index]
        val idKey = "home_recent_chan_${item.id}"
        val isFirstItem = !hasPrevChannels && index == 0
        val isLastFocused = lastFocusedHomeItemId.value == idKey || repository.lastFocusedChannelId.value == item.id
        var modifier: Modifier = Modifier
        val modifier1 = if (isFirstItem) {
            // Only index 0 of the top row, where no earlier channels exist, gets
            // firstContentRequester.
            modifier.then(Modifier.focusRequester(firstContentRequester))
        } else {
            modifier
        }
        modifier = if (isLastFocused) {
            // This is applied on top of the first-card modifier, so a card that is both first and
            // last focused carries both requesters.
            modifier1.then(Modifier.focusRequester(restoredCardFocusRequester))
        } else {
            modifier1
        }
        val keyHandler = remember(hasPrevChannels, coroutineScope, homeListState, heroFocusRequester) {
            HomeChannelKeyHandler(hasPrevChannels, coroutineScope, homeListState, heroFocusRequester)
        }
        val homeChannelFocusAction = remember(repository, idKey, item) {
            HomeChannelFocusAction(repository, idKey, item)
        }
        val selectAction = remember(homeListState, repository, idKey, item, onNavigateToPlayer) {
            SelectChannelAndNavigate(
                homeListState,
                repository,
                idKey,
                item,
                onNavigateToPlayer,
                savedHomeScrollIndex,
                savedHomeScrollOffset
            )
        }
        TvChannelCard(
            item.name,
            item.iconUrl,
            item.currentProgram ?: "Direct 4K",
            modifier = Modifier.then(modifier).onPreviewKeyEvent(keyHandler),
            badge = "4K",
            onFocused = homeChannelFocusAction,
            onClick = selectAction
        )
    }

    // A composable item lambda is compiled to a Function4 that takes the composer and change flags last
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        tvLazyListItemScope: TvLazyListItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        (content as Function4<TvLazyListItemScope, Int, Composer, Int, Unit>)
            .invoke(tvLazyListItemScope, index, composer, changed)
    }
}
