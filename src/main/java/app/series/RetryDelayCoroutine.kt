package app.series

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Resets the list position, then retries the first enabled focus target after each of a few growing delays.
class RetryDelayCoroutine(
    val repository: LazyListState,
    val scope: Boolean,
    val firstAction: FocusRequester,
    val escapeCallback: () -> Unit,
    val secondAction: Boolean,
    val actionCallback: FocusRequester,
    val thirdAction: Boolean,
    val activity: FocusRequester,
    val retryFlag: Boolean,
    val requester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            // Failures here are ignored, so focus restoration still runs.
            repository.scrollToItem(0, 0)
        } catch (exception: Exception) {
        }

        // Only the first true flag, checked in this order, is acted on. The later flags are not
        // looked at.
        if (scope) {
            var success = false
            // Up to four attempts, waiting 20+50+100+180 = 350 ms in total before giving up.
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                try {
                    firstAction.requestFocus()
                    success = true
                } catch (exception: Exception) {
                    // Not attached yet; try again after the next delay.
                }
                if (success) break
            }

            // Only this branch reports failure through [escapeCallback]. The later branches give
            // up silently.
            if (!success) {
                escapeCallback()
            }
            return
        }

        // Same retry schedule as above, but nothing is called if every attempt fails.
        if (secondAction) {
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                var result = false
                try {
                    actionCallback.requestFocus()
                    result = true
                } catch (exception: Exception) {
                    // Not attached yet; try again after the next delay.
                }
                if (result) break
            }
            return
        }

        if (thirdAction) {
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                var result = false
                try {
                    activity.requestFocus()
                    result = true
                } catch (exception: Exception) {
                    // Not attached yet; try again after the next delay.
                }
                if (result) break
            }
            return
        }

        if (retryFlag) {
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                var result = false
                try {
                    requester.requestFocus()
                    result = true
                } catch (exception: Exception) {
                    // Not attached yet; try again after the next delay.
                }
                if (result) break
            }
            return
        }

        // Reached only when all four flags are false.
        escapeCallback()
    }
}
