/*
 * Suspend task that scrolls the list back to its first item and then requests focus; each step
 * swallows its own exceptions, so one failing does not skip the other.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class FavoritesSyncTask(
    private val repository: LazyListState,
    private val onComplete: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Failures while scrolling or focusing are ignored.
        try {
            repository.scrollToItem(0, 0)
        } catch (e: Exception) {
        }

        try {
            // Runs only after scrollToItem has returned.
            onComplete.requestFocus()
        } catch (e: Exception) {
        }
    }
}
