package app.ui3

import kotlinx.coroutines.delay

class DelayedFallbackTask(
    val configValue: String?,
    private val primaryAction: h0.o_2,
    private val fallbackAction: h0.o_2,
    private val flagState: Q.c0_2<Boolean>,
    private val textState: Q.c0_2<String>,
    private val secondaryState: Q.c0_2<String>
) {
    suspend fun execute() {
        delay(150)
        try {
            // Primary runs when configValue is set and the flag is off, or when both text fields
            // are non-blank; otherwise fallback.
            if ((configValue != null && !flagState.value) || (!textState.value.isBlank() && !secondaryState.value.isBlank())) {
                primaryAction.b()
            } else {
                fallbackAction.b()
            }
        } catch (e: Exception) {}
    }
}
