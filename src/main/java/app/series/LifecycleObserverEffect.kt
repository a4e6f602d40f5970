/*
 * Serves as the body of a DisposableEffect. Each run builds a new LifecycleObserverAdapter from
 * the focus requester and the shared map state, attaches it to the owner's lifecycle, and returns
 * a DisposeAction holding the same owner and observer. caseId selects one of two pairings: adapter
 * mode 0 with dispose code 4, or adapter mode 1 with dispose code 5. Any caseId other than 0 takes
 * the second pairing, and the scope argument is unused.
 */
package app.series

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import app.catchup.DisposeAction

/**
 * Registers a lifecycle observer for the owner and returns the result that removes it on dispose.
 */
class LifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val onEvent: FocusRequester,
    private val onDispose: MutableState<Map<Long, Boolean>>,
    private val caseId: Int
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        when (caseId) {
            0 -> {
                val observer = LifecycleObserverAdapter(onEvent, onDispose, 0)
                this.lifecycleOwner.lifecycle.addObserver(observer)
                DisposeAction(this.lifecycleOwner, observer, 4)
            }
            else -> {
                val observer = LifecycleObserverAdapter(onEvent, onDispose, 1)
                this.lifecycleOwner.lifecycle.addObserver(observer)
                DisposeAction(this.lifecycleOwner, observer, 5)
            }
        }
}
