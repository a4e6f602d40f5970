/*
 * One function object whose kind picks its role: kind 0 sets focusability from three boolean
 * states, and any other kind copies a media item's name and stream URL into state.
 */
package app.playback2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import com.zenvato.streamtv.data.model.MediaItem

class SelectionHandler(
    val selectedMediaName: MutableState<Any?>,
    val streamUrl: MutableState<Any?>,
    val controlsVisible: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val p = it as FocusProperties
                // Focusable only while all three states are false; each must hold a Boolean,
                // otherwise the cast throws.
                val ui = !(selectedMediaName.value as Boolean) && !(streamUrl.value as Boolean) && !(controlsVisible.value as Boolean)
                p.canFocus = ui
            }
            else -> {
                val item = it as MediaItem
                selectedMediaName.value = item.name
                streamUrl.value = item.streamUrl
                // Selecting an item always hides the controls.
                controlsVisible.value = false
            }
        }
    }
}
