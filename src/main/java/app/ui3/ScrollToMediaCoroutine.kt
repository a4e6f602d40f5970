/*
 * Only runs when it is enabled and the list is non-empty. It finds the first item whose name
 * equals itemName and scrolls the list to it, or to index 0 if none matches. It then waits 150 ms
 * and requests focus, ignoring any failure.
 */
package app.ui3

import com.zenvato.streamtv.data.model.MediaItem
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun scrollToMedia(
    enabled: Boolean,
    items: List<MediaItem>,
    listState: androidx.compose.foundation.lazy.LazyListState,
    onDone: FocusRequester,
    itemName: String
) {
    if (!enabled) {
        return
    }
    if (items.isEmpty()) {
        return
    }
    var i = 0
    val iterator = items.iterator()
    while (true) {
        if (!iterator.hasNext()) {
            i = -1
            break
        }
        if (iterator.next().name == itemName) {
            break
        }
        i++
    }
    // Example: with names A, B, C and itemName "C", i becomes 2. With itemName "Z" the loop runs
    // off the end, i is set to -1 and the scroll goes to index 0.
    val targetIndex = if (i < 0) 0 else i
    listState.scrollToItem(targetIndex, 0)
    delay(150L)
    try {
        onDone.requestFocus()
    } catch (e: Exception) {
        // Focus request failures are ignored.
    }
}
