/*
 * Renders one card of the recent channels row and connects it to the home screen's focus and
 * scroll state. Depending on its index and on whether it was the last focused card, the card
 * attaches up to three of the shared focus requesters, so the caller can focus the first card,
 * give initial focus, or restore focus after returning. Down moves are redirected only when a row
 * below has items, and an Up press scrolls the home list back to its start. Clicking saves the
 * list's first visible index and this card's key before the channel goes to the click callback.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import app.playlist.PlaylistRepository
import app.ui3.MediaCards
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RecentChannelItem(
    vod: MediaItem,
    index: Int,
    skipInitialFocus: Boolean,
    lastFocusedKey: MutableState<String?>,
    firstItemFocusRequester: FocusRequester,
    initialFocusRequester: FocusRequester,
    restoreFocusRequester: FocusRequester,
    downFocusEnabled: Boolean,
    rowBelowItems: List<Any>,
    secondRowBelowItems: List<Any>,
    downFocusRequester: FocusRequester,
    scope: CoroutineScope,
    listState: LazyListState,
    topFocusRequester: FocusRequester,
    playlistRepository: PlaylistRepository,
    onChannelClick: (MediaItem, String) -> Unit,
    savedScrollIndex: MutableState<Int>,
    pendingFocusKey: MutableState<String?>,
) {
    // The key must stay identical to the LazyRow item key in RecentChannelsSection, because it is
    // also compared with lastFocusedKey and stored in pendingFocusKey.
    val key = "home_recent_chan_${vod.id}"
    // Only the card at index 0 takes initial focus, and only when skipInitialFocus is false; at
    // index 0 it gets both firstItemFocusRequester and initialFocusRequester.
    val takesInitialFocus = !skipInitialFocus && index == 0
    // When this card's key equals lastFocusedKey, it receives restoreFocusRequester, so requesting
    // that focus returns to this exact channel.
    val hasFocus = lastFocusedKey.value == key
    MediaCards.MediaCard(
        title = vod.name,
        imageUrl = vod.iconUrl,
        subtitle = vod.currentProgram ?: "Direct 4K",
        modifier = (if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier)
            .then(if (takesInitialFocus) Modifier.focusRequester(initialFocusRequester) else Modifier)
            .then(if (hasFocus) Modifier.focusRequester(restoreFocusRequester) else Modifier)
            .focusProperties {
                // If both rows below are empty, down is left unset and the default focus search
                // applies.
                if (downFocusEnabled && (rowBelowItems.isNotEmpty() || secondRowBelowItems.isNotEmpty())) {
                    down = downFocusRequester
                }
            }
            .onPreviewKeyEvent { event ->
                // Moving up from this row scrolls the home list back to its top
                if (!skipInitialFocus && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // The scroll and focus request suspend, so they run in the given scope.
                    // Returning true consumes the KeyDown so the default upward focus move does
                    // not also happen.
                    scope.launch { scrollToStartAndFocus(listState, topFocusRequester) }
                    true
                } else {
                    // Other keys, and every key when skipInitialFocus is set, pass through to
                    // normal handling.
                    false
                }
            },
        badgeText = "4K",
        onFocused = { playlistRepository.onHomeItemFocused(key, vod) },
        onClick = {
            savedScrollIndex.value = listState.firstVisibleItemIndex
            pendingFocusKey.value = key
            playlistRepository.onHomeItemFocused(key, vod)
            onChannelClick(vod, key)
        },
    )
}
