/*
 * Waits 150 ms, then moves focus to primaryAction when configValue is present and flagState is
 * false, or when both text states are non-blank; otherwise it moves focus to fallbackAction.
 */
package app.ui3

import kotlinx.coroutines.delay

class DelayedFallbackTask(
    val configValue: String?,
    private val primaryAction: androidx.compose.ui.focus.FocusRequester,
    private val fallbackAction: androidx.compose.ui.focus.FocusRequester,
    private val flagState: androidx.compose.runtime.MutableState<Boolean>,
    private val textState: androidx.compose.runtime.MutableState<String>,
    private val secondaryState: androidx.compose.runtime.MutableState<String>
) {
    suspend fun execute() {
        delay(150)
        try {
            // Example: configValue null, textState "a" and secondaryState "" make both halves
            // false, so fallbackAction gets focus; any exception from requestFocus is swallowed
            // and focus stays unchanged.
            if ((configValue != null && !flagState.value) || (!textState.value.isBlank() && !secondaryState.value.isBlank())) {
                primaryAction.requestFocus()
            } else {
                fallbackAction.requestFocus()
            }
        } catch (e: Exception) {}
    }
}
