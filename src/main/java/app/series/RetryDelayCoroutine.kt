package app.series

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Resets the list position, then retries the first enabled focus target after each of a few growing delays.
class RetryDelayCoroutine(
    val listState: LazyListState,
    val firstEnabled: Boolean,
    val firstTarget: FocusRequester,
    val escapeCallback: () -> Unit,
    val secondEnabled: Boolean,
    val secondTarget: FocusRequester,
    val thirdEnabled: Boolean,
    val thirdTarget: FocusRequester,
    val fourthEnabled: Boolean,
    val fourthTarget: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            // Failures here are ignored, so focus restoration still runs.
            listState.scrollToItem(0, 0)
        } catch (exception: Exception) {
        }

        // Only the first true flag, checked in this order, is acted on. The later flags are not
        // looked at.
        if (firstEnabled) {
            var success = false
            // Up to four attempts, waiting 20+50+100+180 = 350 ms in total before giving up.
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                try {
                    firstTarget.requestFocus()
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
        if (secondEnabled) {
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                var result = false
                try {
                    secondTarget.requestFocus()
                    result = true
                } catch (exception: Exception) {
                    // Not attached yet; try again after the next delay.
                }
                if (result) break
            }
            return
        }

        if (thirdEnabled) {
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                var result = false
                try {
                    thirdTarget.requestFocus()
                    result = true
                } catch (exception: Exception) {
                    // Not attached yet; try again after the next delay.
                }
                if (result) break
            }
            return
        }

        if (fourthEnabled) {
            for (delayTime in listOf(20L, 50L, 100L, 180L)) {
                delay(delayTime)
                var result = false
                try {
                    fourthTarget.requestFocus()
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
