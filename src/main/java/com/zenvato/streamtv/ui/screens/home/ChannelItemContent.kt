/*
 * Composes one channel card of a home-screen row, acting as the item content lambda that the lazy
 * list calls with its item scope and an index. For that index it reads the MediaItem and builds a
 * modifier with focus requesters for first-content and restored focus, plus a preview key handler
 * for Up. It also remembers two card callbacks: each saves the list's scroll index and offset and
 * writes the card's key and channel id into the repository. One then sets contextMenuTarget; the
 * other, RecordResumeAndPlay, records a resume entry and opens the player.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvChannelCard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChannelItemContent(private val items: List<MediaItem>, private val hasResume: Boolean, private val firstContentRequester: FocusRequester, private val restoredCardFocusRequester: FocusRequester, private val scope: CoroutineScope, private val homeListState: TvLazyListState, private val heroFocusRequester: FocusRequester, private val repository: PlaylistRepository, private val onNavigateToPlayer: (String, String) -> Unit, private val lastFocusedHomeItemId: State<String>, private val savedHomeScrollIndex: MutableState<Int>, private val savedHomeScrollOffset: MutableState<Int>, private val contextMenuTarget: MutableState<MediaItem?>) : (TvLazyListItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: TvLazyListItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // The bits of changed describe what the caller already knows about each parameter; when
        // nothing is known, the composer compares the value and marks it as changed (4 or 32) or
        // the same (2 or 16).
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when both itemScope and index are known to be unchanged and the
        // composer allows skipping.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val item = items[index]
        composer.startReplaceGroup(1878979797)
        // Only the item at index 0 gets the first-content requester, and only when no resume row
        // sits above it.
        val isFirstFavorite = index == 0 && !hasResume
        // This builds a key such as home_fav_chan_42 for id 42, which is compared with the
        // restored focus id below and saved as the last focused id by both callbacks.
        val tvDebugRowKey = "home_fav_chan_" + item.id
        val stableChannelName = item.name
        val stableChannelLogoUrl = item.iconUrl
        val stableChannelSubtitle = item.currentProgram ?: "Direct ★ Favori"
        // A card whose key equals the last focused home item id also gets
        // restoredCardFocusRequester, so that requester can return focus to that card.
        val cardModifier = Modifier
            .then(if (isFirstFavorite) Modifier.focusRequester(firstContentRequester) else Modifier)
            .then(if (homeScreenLastFocusedHomeItemId(lastFocusedHomeItemId) == tvDebugRowKey) Modifier.focusRequester(restoredCardFocusRequester) else Modifier)

        composer.startReplaceGroup(-1463386478)
        // The handler is rebuilt only when a value it captures changes; otherwise the remembered
        // instance is reused.
        val keyHandlerInvalid = composer.changed(hasResume) or composer.changedInstance(scope) or
            composer.changed(homeListState) or composer.changed(heroFocusRequester)
        var keyHandler = composer.rememberedValue()
        if (keyHandlerInvalid || keyHandler === Composer.Empty) {
            // Without a resume row, moving up from the favorites row returns to the hero
            keyHandler = { event: KeyEvent ->
                if (!hasResume && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // Scrolling runs in a coroutine while focus moves to the hero at once;
                    // returning true consumes the key, so normal focus search does not move focus
                    // as well.
                    scope.launch { homeListState.scrollToItem(0) }
                    heroFocusRequester.requestFocus()
                    true
                } else {
                    false
                }
            }
            composer.updateRememberedValue(keyHandler)
        }
        @Suppress("UNCHECKED_CAST")
        val onKeyEvent = keyHandler as (KeyEvent) -> Boolean
        composer.endReplaceGroup()
        // onPreviewKeyEvent sees the key before the card's own handlers do.
        val modifier = cardModifier.onPreviewKeyEvent(onKeyEvent)

        composer.startReplaceGroup(-1463364844)
        val contextMenuInvalid = composer.changed(homeListState) or composer.changedInstance(repository) or
            composer.changed(tvDebugRowKey) or composer.changed(item) or composer.changed(onNavigateToPlayer)
        var contextMenuAction = composer.rememberedValue()
        if (contextMenuInvalid || contextMenuAction === Composer.Empty) {
            // When run, this saves the scroll position and focus ids the same way the play action
            // does, then stores item in contextMenuTarget instead of playing.
            contextMenuAction = {
                setSavedHomeScrollIndex(savedHomeScrollIndex, homeListState.firstVisibleItemIndex)
                setSavedHomeScrollOffset(savedHomeScrollOffset, homeListState.firstVisibleItemScrollOffset)
                repository.lastFocusedHomeItemId.value = tvDebugRowKey
                repository.lastFocusedChannelId.value = item.id
                contextMenuTarget.value = item
            }
            composer.updateRememberedValue(contextMenuAction)
        }
        @Suppress("UNCHECKED_CAST")
        val firstAction = contextMenuAction as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1463325724)
        val playInvalid = composer.changed(homeListState) or composer.changedInstance(repository) or
            composer.changed(tvDebugRowKey) or composer.changed(item) or composer.changed(onNavigateToPlayer)
        var playAction = composer.rememberedValue()
        if (playInvalid || playAction === Composer.Empty) {
            // This uses the same invalidation keys as the context menu action, and the remembered
            // RecordResumeAndPlay instance is what the card calls.
            playAction = RecordResumeAndPlay(homeListState, repository, tvDebugRowKey, item, onNavigateToPlayer, savedHomeScrollIndex, savedHomeScrollOffset)
            composer.updateRememberedValue(playAction)
        }
        @Suppress("UNCHECKED_CAST")
        val secondAction = playAction as () -> Unit
        composer.endReplaceGroup()

        // Both callbacks reach the card as remembered instances, so they stay the same object
        // across recompositions until one of their keys changes.
        TvChannelCard(stableChannelName, stableChannelLogoUrl, stableChannelSubtitle, null, false, modifier, "★ FAV", 0.0f, 0.0f, null, firstAction, secondAction, composer, 1572864, 0, 920)
        composer.endReplaceGroup()
    }
}
