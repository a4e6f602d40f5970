/*
 * Restores focus to the series card the user came from. It marks a restore in progress, picks the
 * target key, returns the list to its saved scroll position, then retries focusing the card with
 * growing waits, falling back to the content area and then, after scrolling to the top, to the
 * hero or content. It ends by resetting the in-progress flag and the locked key.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.delay

suspend fun restoreFocusToOriginCard(
    repository: PlaylistRepository,
    mainListState: TvLazyListState,
    restoredCardFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    heroFocusRequester: FocusRequester,
    isRestoringFocus: MutableState<Boolean>,
    lockedOriginKey: MutableState<String?>,
    savedScrollIndex: MutableState<Int>,
    savedScrollOffset: MutableState<Int>
) {
    isRestoringFocus.value = true

    // The locked key wins over the repository's last focused id and is written back to the
    // repository; if both are null, nothing is written.
    val targetKey = lockedOriginKey.value ?: repository.lastFocusedSeriesId.value
    if (targetKey != null) {
        repository.lastFocusedSeriesId.value = targetKey
    }

    // Index 0 with offset 0 is the top of the list, so no scroll is needed, and a failed scroll is
    // ignored.
    if (savedScrollIndex.value > 0 || savedScrollOffset.value > 0) {
        try {
            mainListState.scrollToItem(
                index = savedScrollIndex.value,
                scrollOffset = savedScrollOffset.value
            )
        } catch (e: Exception) {
        }
    }

    // Retry with growing delays until the origin card is laid out and can take focus
    var restored = false
    // The waits add up to at most 1030 ms, and the first requestFocus call that does not throw
    // ends the loop.
    for (delayMs in listOf(20L, 50L, 100L, 180L, 280L, 400L)) {
        delay(delayMs)
        try {
            restoredCardFocusRequester.requestFocus()
            restored = true
        } catch (e: Exception) {
        }
        if (restored) break
    }

    if (!restored) {
        var fellBackToContent = false
        try {
            contentFocusRequester.requestFocus()
            fellBackToContent = true
        } catch (e: Exception) {
        }

        if (!fellBackToContent) {
            // Last resort: scroll back to the top and focus the hero or the content
            try {
                mainListState.scrollToItem(index = 0, scrollOffset = 0)
            } catch (e: Exception) {
            }
            // Each round tries the hero first, then the content, over at most 570 ms of waiting.
            for (delayMs in listOf(30L, 80L, 160L, 300L)) {
                delay(delayMs)
                var reachedHero = false
                try {
                    heroFocusRequester.requestFocus()
                    reachedHero = true
                } catch (e: Exception) {
                }
                if (reachedHero) break
                var reachedContent = false
                try {
                    contentFocusRequester.requestFocus()
                    reachedContent = true
                } catch (e: Exception) {
                }
                if (reachedContent) break
            }
        }
    }

    // A short hold keeps the restore flag set while focus settles.
    kotlinx.coroutines.delay(150)
    isRestoringFocus.value = false
    lockedOriginKey.value = null
}
