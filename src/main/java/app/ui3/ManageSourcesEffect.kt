/*
 * Adds one to the shared state for each tap and two for each double tap; a long press then calls
 * onLoad if the count is positive, otherwise onError.
 */
package app.ui3

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.manageSourcesEffect(
  state: MutableIntState,
  onLoad: () -> Unit,
  onError: () -> Unit,
) {
  detectTapGestures(
    onDoubleTap = { state.intValue += 2 },
    onLongPress = { if (state.intValue > 0) onLoad() else onError() },
    onTap = { state.intValue += 1 },
  )
}
