/*
 * Marks loading, clears the device list and starts a device fetch in the given scope, then after
 * 80 ms calls b() on the focus requester, discarding any failure.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun DelayedRefreshJob(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    devices: MutableState<Any?>,
    context: Context,
    errorMessage: MutableState<String?>,
    focusRequester: FocusRequester
) {
    isLoading.value = true
    devices.value = null
    // launch returns at once, so the 80 ms delay runs alongside the fetch rather than after it.
    scope.launch {
        FetchDevicesCoroutine(
            context = context,
            isLoading = isLoading,
            devices = devices,
            errorMessage = errorMessage,
            onDeviceNameLoaded = null
        )
    }
    delay(80)
    runCatching { focusRequester.b() }
}
