/*
 * Runs once per non-null media item. After 150 ms, it moves focus to focusRequester unless any of
 * the four flags is set. After a further 12 s, it clears the item and, if sourceFlag is false,
 * moves focus to the fallback requester.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.delay

class StallRecoveryTask(
    private val focusRequester: FocusRequester,
    private val fallbackFocusRequester: FocusRequester,
    private val mediaItemState: MutableState<MediaItem?>,
    private val sourceFlag: MutableState<Boolean>,
    private val errorFlag: MutableState<Boolean>,
    private val bufferingFlag: MutableState<Boolean>,
    private val stuckFlag: MutableState<Boolean>,
) {
    suspend fun run() {
        if (mediaItemState.value == null) return

        delay(150)
        if (!sourceFlag.value && !errorFlag.value &&
            !bufferingFlag.value && !stuckFlag.value
        ) {
            // Exceptions from requestFocus are ignored here and below, so a failed focus request
            // never stops the 12 s timer or the clearing of the item.
            try {
                focusRequester.requestFocus()
            } catch (e: Exception) {
            }
        }

        delay(12000)
        // Clearing the item does not depend on any flag; the flags only decide whether focus
        // moves.
        mediaItemState.value = null
        if (!sourceFlag.value) {
            try {
                fallbackFocusRequester.requestFocus()
            } catch (e: Exception) {
            }
        }
    }
}
