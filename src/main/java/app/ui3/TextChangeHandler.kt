/*
 * Applies an edit to textState. When syncRelated is on, it also copies the trimmed new text into
 * relatedState, but only if relatedState is blank or still equals the previous trimmed text, so a
 * related value the user changed on their own is kept. All three mode branches do the same thing.
 */
package app.ui3

import kotlin.jvm.functions.Function1

class TextChangeHandler(
    val syncRelated: Boolean,
    private val textState: androidx.compose.runtime.MutableState<String>,
    private val relatedState: androidx.compose.runtime.MutableState<String>,
    private val mode: Int
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        when (mode) {
            0 -> {
                // Read before the assignment below, because the comparison needs the previous
                // text.
                val oldValue = textState.value.trim()
                textState.value = newValue
                // Example: text "News ", related "News"; typing "News 2" matches the old trimmed
                // "News", so related becomes "News 2".
                if (syncRelated && (relatedState.value.isBlank() || relatedState.value == oldValue)) {
                    relatedState.value = newValue.trim()
                }
            }
            1 -> {
                val oldValue = textState.value.trim()
                textState.value = newValue
                if (syncRelated && (relatedState.value.isBlank() || relatedState.value == oldValue)) {
                    relatedState.value = newValue.trim()
                }
            }
            else -> {
                val oldValue = textState.value.trim()
                textState.value = newValue
                if (syncRelated && (relatedState.value.isBlank() || relatedState.value == oldValue)) {
                    relatedState.value = newValue.trim()
                }
            }
        }
    }
}
