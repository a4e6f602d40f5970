/*
 * Sets the given flag to true after a 350 ms suspend.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun DelayedFlagEnabler(onAllowInitialFocusChange: MutableState<Boolean>) {
    delay(350)
    onAllowInitialFocusChange.value = true
}
