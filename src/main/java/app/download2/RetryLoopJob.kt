/*
 * One run decides whether to put focus back after a detail view. If a movie or series is still
 * set, it only sets autoplayState and returns. If autoplayState is set or urlState is non-null, it
 * clears the flag and retries the main requester with rising delays, then tries the fallback
 * requester.
 */
package app.download2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

// Restores focus once no movie or series detail is open, retrying while the target is not attached yet.
internal class RetryLoopJob(
    private val focusRequester: FocusRequester,
    private val fallbackFocusRequester: FocusRequester,
    private val movieState: MutableState<VodMovie?>,
    private val seriesState: MutableState<SeriesItem?>,
    private val autoplayState: MutableState<Boolean>,
    private val urlState: MutableState<String?>
) {
    suspend fun run() {
        // A detail is open, so the flag is armed and a later run, after the detail is cleared,
        // will do the restore.
        if (movieState.value != null || seriesState.value != null) {
            autoplayState.value = true
            return
        }

        // There is nothing to restore when the flag is clear and no URL is set.
        if (!autoplayState.value && urlState.value == null) {
            return
        }

        // The flag is cleared before any delay, so one armed state triggers only one restore.
        autoplayState.value = false

        var succeeded = false
        // The waits add up to 30, 100, 240, 480 and 860 ms before the main target is given up.
        for (delayMs in listOf(30L, 70L, 140L, 240L, 380L)) {
            delay(delayMs)
            // requestFocus throws when the requester is not attached yet. Success here means only
            // that no exception was thrown.
            succeeded = try {
                focusRequester.requestFocus()
                true
            } catch (e: Exception) {
                false
            }

            if (succeeded) {
                break
            }
        }

        if (succeeded) {
            return
        }

        // Fall back to the second target when the first never accepted focus.
        for (delayMs in listOf(30L, 80L, 160L)) {
            // The fallback waits add up to 30, 110 and 270 ms. If all three attempts throw, the
            // run ends with focus unchanged.
            delay(delayMs)
            val focused = try {
                fallbackFocusRequester.requestFocus()
                true
            } catch (e: Exception) {
                false
            }

            if (focused) {
                return
            }
        }
    }
}
