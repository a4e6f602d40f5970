/*
 * Waits three seconds, then resets the given state to null.
 */
package app.series

import androidx.compose.runtime.MutableState

internal suspend fun clearAfterLongDelay(applyLoading: MutableState<Any?>) { kotlinx.coroutines.delay(3000); applyLoading.value = null }
