package app.series

import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.license.LicenseManager
import kotlinx.coroutines.delay
import androidx.compose.foundation.lazy.LazyListState

/**
 * Runs [onFallback] without premium access or when [requirePremium] is false; otherwise scrolls [listState]
 * back to the top and tries to focus [target] after increasing delays.
 */
internal suspend fun resumeLaunchCoroutine(
    requirePremium: Boolean,
    listState: LazyListState,
    target: FocusRequester,
    onFallback: () -> Unit
) {
    // This reads as (not premium and not beta) or not requirePremium. Either case skips the scroll
    // and the focus attempts.
    if (!LicenseManager.isPremium.value && !LicenseManager.isBetaFlavor || !requirePremium) {
        onFallback(); return
    }
    try {
        listState.scrollToItem(0, 0)
    } catch (e: Exception) {
    }
    // requestFocus can throw until the target is attached. Focus is retried after 20, 50, 100 and
    // 200 ms (about 370 ms in all), and nothing follows the last failure.
    for (attempt in listOf(20L, 50L, 100L, 200L)) {
        delay(attempt)
        try {
            target.requestFocus()
            return
        } catch (e: Exception) {
            // try again after the next delay
        }
    }
}
