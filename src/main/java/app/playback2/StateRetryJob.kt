/*
 * Focuses the requester that matches the active section's ordinal, retrying up to six times until
 * an attempt does not throw.
 */
package app.playback2

import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import kotlinx.coroutines.delay

suspend fun stateRetryJob(
    viewModel: PlaylistRepository,
    homeFocusRequester: FocusRequester,
    liveFocusRequester: FocusRequester,
    liveFallbackFocusRequester: FocusRequester,
    replayFocusRequester: FocusRequester,
    moviesFocusRequester: FocusRequester,
    seriesFocusRequester: FocusRequester,
    favoritesFocusRequester: FocusRequester,
) {
    // Pauses of 0, 50, 100, 180, 300 and 500 ms; the first attempt runs at once, and all six
    // together wait at most 1130 ms.
    for (delayMs in listOf(0L, 50L, 100L, 180L, 300L, 500L)) {
        if (delayMs > 0L) delay(delayMs)
        try {
            // The current section's position picks the requester to focus
            when (viewModel.activeSection.value.ordinal) {
                0 -> homeFocusRequester.requestFocus()
                // If liveFocusRequester cannot take focus, liveFallbackFocusRequester is tried in the same pass.
                1 -> try {
                    liveFocusRequester.requestFocus()
                } catch (_: Exception) {
                    liveFallbackFocusRequester.requestFocus()
                }
                2 -> replayFocusRequester.requestFocus()
                3 -> moviesFocusRequester.requestFocus()
                4 -> seriesFocusRequester.requestFocus()
                5 -> favoritesFocusRequester.requestFocus()
                else -> throw NoWhenBranchMatchedException()
            }
            // Reached only after a request succeeds; an ordinal above 5 throws inside the try, so
            // it is caught and each later attempt fails the same way.
            return
        } catch (_: Exception) {
        }
    }
}
