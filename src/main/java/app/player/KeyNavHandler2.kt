/*
 * Works like KeyNavHandler but handles three key codes. One focuses onPrevious. One calls
 * repository.sync(0, 0), then after 25 ms focuses onSwitchA, or onSwitchB when that is null. One
 * clears the grid selection under the same tag condition, then after 30 ms focuses onNextA or
 * onNextB. Each handled code returns true at once, and the coroutines finish later.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyNavHandler2(
    private val scope: CoroutineScope,
    private val sourceTag: String,
    private val isGrid: Boolean,
    private val onPrevious: FocusRequester,
    private val repository: FavoritesRepository,
    private val onSwitchA: FocusRequester?,
    private val onSwitchB: FocusRequester,
    private val gridSelectedState: MutableState<Boolean>,
    private val onNextA: FocusRequester?,
    private val onNextB: FocusRequester
) : Function1<KeyEventWrapper, Boolean> {

    override fun invoke(event: KeyEventWrapper): Boolean {
        val ev = event.event
        // Only key-down events are handled
        if (ev.action != KeyEvent.ACTION_DOWN) return false
        val code = packIntToLong(ev.keyCode)
        return when {
            KeyCodes.matches(code, KeyCodes.keyA) -> {
                runCatching { onPrevious.requestFocus() }
                true
            }
            KeyCodes.matches(code, KeyCodes.keyB) -> {
                scope.launch {
                    // If sync fails, the error is swallowed and the focus move below still runs.
                    runCatching { repository.sync(0, 0) }
                    delay(25L)
                    val target = onSwitchA ?: onSwitchB
                    runCatching { target.requestFocus() }
                }
                true
            }
            KeyCodes.matches(code, KeyCodes.keyC) -> {
                // Only a "GRID" source with isGrid false resets the flag.
                if (sourceTag == "GRID" && !isGrid) {
                    gridSelectedState.value = false
                }
                scope.launch {
                    delay(30L)
                    val target = onNextA ?: onNextB
                    runCatching { target.requestFocus() }
                }
                true
            }
            else -> false
        }
    }
}
