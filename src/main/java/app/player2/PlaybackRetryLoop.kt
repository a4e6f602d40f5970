/*
 * Restores focus after a playback-state change. When not playing, focus goes straight to the
 * action target (local) or the secondary target. When playing, focus is retried up to three times
 * with growing pauses. The retries stop early once playback ends or any blocking flag is set.
 * Local playback targets the action requester. Otherwise the primary requester is used only if
 * present and the focus-mode version is positive; if not, the video requester is used.
 */
package app.player2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun PlaybackRetryLoop(
    isLocal: Boolean,
    actionFocusRequester: FocusRequester,
    secondaryFocusRequester: FocusRequester,
    playingState: MutableState<Boolean>,
    historyKeyState: MutableLongState,
    streamUrlState: MutableState<*>,
    nameState: MutableState<*>,
    pendingSeekState: MutableState<*>,
    lastSeekTimeState: MutableState<*>,
    expiryTimeState: MutableState<*>,
    hasPrimaryState: Boolean,
    primaryFocusRequester: FocusRequester,
    videoFocusRequester: FocusRequester,
    focusModeVersionState: MutableLongState
) {
    if (!playingState.value) {
        try {
            if (isLocal) actionFocusRequester.requestFocus() else secondaryFocusRequester.requestFocus()
        } catch (_: Exception) {
        }
    } else {
        val historySnapshot = historyKeyState.longValue
        // Each delay is counted from the previous attempt, so the attempts land about 50, 230 and
        // 580 ms after the start.
        for (delayMs in listOf(50L, 180L, 350L)) {
            delay(delayMs)
            if (!playingState.value || streamUrlState.value as Boolean || nameState.value as Boolean || pendingSeekState.value as Boolean || lastSeekTimeState.value as Boolean || expiryTimeState.value as Boolean) {
                break
            }
            // A history change only cancels the later retries, not the first one
            if (historyKeyState.longValue != historySnapshot && delayMs > 50L) {
                break
            }
            runCatching {
                // runCatching swallows focus failures, so a throwing request does not abort the
                // remaining attempts.
                if (isLocal) actionFocusRequester.requestFocus() else if (hasPrimaryState && focusModeVersionState.longValue > 0L) primaryFocusRequester.requestFocus() else videoFocusRequester.requestFocus()
            }
        }
    }
}
