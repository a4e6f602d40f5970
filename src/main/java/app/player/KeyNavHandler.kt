/*
 * Moves focus in response to key-down events. One key code focuses onPrevious. Another may clear
 * the grid selection, then after 30 ms focuses onNext, or onLast when onNext is null. The handler
 * returns true only for these two codes, so other keys pass on.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyNavHandler(
    private val sourceTag: String,
    private val isGrid: Boolean,
    private val scope: CoroutineScope,
    private val onPrevious: FocusRequester,
    private val gridSelectedState: MutableState<Boolean>,
    private val onNext: FocusRequester?,
    private val onLast: FocusRequester
) : Function1<KeyEventWrapper, Boolean> {

    override fun invoke(event: KeyEventWrapper): Boolean {
        val ev = event.event
        // Only key-down events are handled
        if (ev.action != KeyEvent.ACTION_DOWN) return false
        val code = packIntToLong(ev.keyCode)
        return when {
            KeyCodes.matches(code, KeyCodes.keyB) -> {
                runCatching { onPrevious.requestFocus() }
                true
            }
            KeyCodes.matches(code, KeyCodes.keyC) -> {
                // The flag is reset only when the tag is "GRID" and isGrid is false.
                if (sourceTag == "GRID" && !isGrid) {
                    gridSelectedState.value = false
                }
                // The handler returns true at once, without waiting for the delayed focus request.
                scope.launch {
                    delay(30L)
                    val target = onNext ?: onLast
                    runCatching { target.requestFocus() }
                }
                true
            }
            else -> false
        }
    }
}
