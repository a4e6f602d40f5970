/*
 * Maps enter/exit transition input to values chosen by mode. Modes 0 and 2 take a
 * Transition.Segment and return y_2.b unless mode 0 finds a value through first or second. Modes 1
 * and 3 take an EnterExitState and return a Float.
 */
package app.transition

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.Transition
import app.transition.D_2
import app.transition.E_2
import app.transition.y_2

class TransitionMapper(
    val first: D_2,
    val second: E_2,
    val mode: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(transitionState: Any?): Any {
        return when (mode) {
            0 -> with(transitionState as Transition.Segment<EnterExitState>) {
                // This holds only for the PreEnter-to-Visible segment; any other segment, such as
                // Visible to Visible, falls through to y_2.b.
                if (EnterExitState.PreEnter isTransitioningTo EnterExitState.Visible) {
                    first.a.a?.b ?: y_2.b
                } else if (EnterExitState.Visible isTransitioningTo EnterExitState.PostExit) {
                    second.a.a?.b ?: y_2.b
                } else {
                    y_2.b
                }
            }
            1 -> when (transitionState as EnterExitState) {
                // Missing values default to 1.0f and Visible is always 1.0f, so only the entering
                // and exiting states can differ.
                EnterExitState.PreEnter -> first.a.a?.a ?: 1.0f
                EnterExitState.Visible -> 1.0f
                EnterExitState.PostExit -> second.a.a?.a ?: 1.0f
            }
            2 -> with(transitionState as Transition.Segment<EnterExitState>) {
                if (EnterExitState.PreEnter isTransitioningTo EnterExitState.Visible) {
                    y_2.b
                } else if (EnterExitState.Visible isTransitioningTo EnterExitState.PostExit) {
                    second.a
                    y_2.b
                } else {
                    y_2.b
                }
            }
            else -> when (transitionState as EnterExitState) {
                // Mode 3 returns 1.0f for every state.
                EnterExitState.PreEnter, EnterExitState.Visible -> 1.0f
                EnterExitState.PostExit -> {
                    second.a
                    1.0f
                }
            }
        }
    }
}
