/*
 * Moves focus once a pending action settles. With no action pending, it waits 60 ms and focuses
 * the requester paired with the current action type, or onFallback when there is none; otherwise
 * it waits 50 ms and focuses onStart.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun FocusDelayJob(
    onStart: FocusRequester,
    onFirst: FocusRequester,
    onSecond: FocusRequester,
    onThird: FocusRequester,
    onFourth: FocusRequester,
    onFifth: FocusRequester,
    onSixth: FocusRequester,
    onFallback: FocusRequester,
    pendingState: MutableState<PendingActionType?>,
    currentState: MutableState<PendingActionType?>,
) {
    if (pendingState.value == null) {
        delay(60)
        // requestFocus throws when the requester is not attached to a focusable node, so each call
        // is wrapped.
        runCatching {
            when (currentState.value) {
                PendingActionType.DELETE_PROFILE -> onFirst.requestFocus()
                PendingActionType.DELETE_CATEGORY -> onSecond.requestFocus()
                PendingActionType.CLEAR_VOD_RESUME -> onThird.requestFocus()
                PendingActionType.CLEAR_SERIES_RESUME -> onFourth.requestFocus()
                PendingActionType.DELETE_PARENTAL_PIN -> onFifth.requestFocus()
                PendingActionType.SHOW_PARENTAL_BACK_CONFIRM -> onSixth.requestFocus()
                null -> onFallback.requestFocus()
            }
        }.onFailure {
            // If the matched requester throws, onFallback is tried once, and a second failure is
            // ignored.
            runCatching { onFallback.requestFocus() }
        }
        return
    }

    delay(50)
    runCatching { onStart.requestFocus() }
}
