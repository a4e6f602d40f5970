package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import controls.UpdateLambda
import app.series.ScreenCallbacks

/**
 * Pointer input block that hands the gestures to the player callbacks.
 *
 * @param onStateChange Called when the collected player state changes.
 * @param onRetry Callback triggered by the available action.
 * @param statusState State holding the playback status text.
 */
class CollectPlayerStateCoroutine(
    private val isRecording: Boolean,
    private val onStateChange: (Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val startStore: Q.h0_2,
    private val stopStore: Q.h0_2,
    private val statusState: MutableState<String?>,
) {
    /**
     * Both callback objects are built fresh on each call. startStore and statusState are shared by
     * both, and they are handed to scrolling.W0_2.d together with the pointer scope.
     */
    public suspend fun invoke(scope: PointerInputScope) {
        val updateLambda = UpdateLambda(isRecording, scope, onStateChange, onRetry, startStore, stopStore, statusState)
        val callbacks = ScreenCallbacks(startStore, statusState, 12)
        scrolling.W0_2.d(scope, updateLambda, callbacks, 6)
    }
}
