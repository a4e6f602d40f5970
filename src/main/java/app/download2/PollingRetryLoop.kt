/*
 * Moves focus once loading ends, retrying because a focus request can throw before its target is
 * attached. A present user item or error only re-arms the loading flag; otherwise the work runs
 * once per true flag, which it clears first. Up to three delayed tries use the main requester
 * while a token exists, then three more use the fallback requester.
 */
package app.download2

import kotlinx.coroutines.delay

suspend fun pollingRetryLoop(
    focusRequester: androidx.compose.ui.focus.FocusRequester,
    fallbackFocusRequester: androidx.compose.ui.focus.FocusRequester,
    userState: androidx.compose.runtime.MutableState<app.download.VodDownloadItem?>,
    errorState: androidx.compose.runtime.MutableState<String?>,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
    tokenState: androidx.compose.runtime.MutableState<String?>
) {
    if (userState.value != null || errorState.value != null) {
        loadingState.value = true
        return
    }
    if (!loadingState.value) {
        return
    }
    loadingState.value = false

    // Focus requests may fail until the target is laid out, so retry with growing delays
    val delays = listOf(40L, 120L, 250L)

    for (delayMillis in delays) {
        delay(delayMillis)
        try {
            val token = tokenState.value
            if (token != null) {
                focusRequester.requestFocus()
                return
            }
        } catch (_: Exception) {
        }
    }

    // Reached only if no try saw a token or every main request threw; these waits again total 410
    // ms.
    val fallbackDelays = listOf(40L, 120L, 250L)

    for (delayMillis in fallbackDelays) {
        delay(delayMillis)
        try {
            fallbackFocusRequester.requestFocus()
            return
        } catch (_: Exception) {
        }
    }
}
