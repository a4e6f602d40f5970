/*
 * Waits two seconds, then clears the given state to null.
 */
package app.series

import androidx.compose.runtime.MutableState

internal suspend fun clearAfterDelay(followLoading: MutableState<Any?>) { kotlinx.coroutines.delay(2000); followLoading.value = null }
