/*
 * Picks one of three focus requesters by the first true flag. It scrolls the list to its top,
 * ignoring any scroll failure, and then retries focusing that requester. With no flag set, it
 * calls the fallback callback instead.
 */
package app.vod.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun pollingDelayLoop(
    ufhAccount: Boolean,
    listState: LazyListState,
    onAddFavorite: FocusRequester,
    traktConnected: Boolean,
    onRemoveFavorite: FocusRequester,
    realDebridConnected: Boolean,
    onWatchlist: FocusRequester,
    onNotInWatchlist: () -> Unit
) {
    // When several flags are true, only the first matching branch runs.
    when {
        ufhAccount -> {
            try {
                listState.scrollToItem(0, 0)
            } catch (e: Exception) {
            }
            retryWithDelays(onAddFavorite)
        }
        traktConnected -> {
            try {
                listState.scrollToItem(0, 0)
            } catch (e: Exception) {
            }
            retryWithDelays(onRemoveFavorite)
        }
        realDebridConnected -> {
            try {
                listState.scrollToItem(0, 0)
            } catch (e: Exception) {
            }
            retryWithDelays(onWatchlist)
        }
        else -> {
            onNotInWatchlist()
        }
    }
}

// Retries after growing delays until a call succeeds or the delays run out.
private suspend fun retryWithDelays(target: FocusRequester) {
    // The four waits add up to 370 ms; a requester that still throws after the last attempt is
    // left unfocused without any error.
    for (delayMs in listOf(20L, 50L, 100L, 200L)) {
        delay(delayMs)
        try {
            target.requestFocus()
            return
        } catch (e: Exception) {
        }
    }
}
