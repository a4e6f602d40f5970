package app.playback2

import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import kotlinx.coroutines.delay

suspend fun stateRetryJob(
    viewModel: PlaylistRepository,
    onIdleAction: FocusRequester,
    onLoadingAction: FocusRequester,
    onErrorAction: FocusRequester,
    onBufferingAction: FocusRequester,
    onReadyAction: FocusRequester,
    onPausedAction: FocusRequester,
    onEndedAction: FocusRequester,
) {
    // Up to six tries, the first at once, then waits adding up to 1130 ms; stops at the first
    // request that does not throw.
    for (delayMs in listOf(0L, 50L, 100L, 180L, 300L, 500L)) {
        if (delayMs > 0L) delay(delayMs)
        try {
            // The current section's position picks the requester to focus
            when (viewModel.activeSection.value.ordinal) {
                0 -> onIdleAction.requestFocus()
                // If onLoadingAction cannot take focus, onErrorAction is tried in the same pass.
                1 -> try {
                    onLoadingAction.requestFocus()
                } catch (_: Exception) {
                    onErrorAction.requestFocus()
                }
                2 -> onBufferingAction.requestFocus()
                3 -> onReadyAction.requestFocus()
                4 -> onPausedAction.requestFocus()
                5 -> onEndedAction.requestFocus()
                else -> throw NoWhenBranchMatchedException()
            }
            return
        } catch (_: Exception) {
        }
    }
}
