/*
 * Reads each pointer event twice, first in the Main pass and then in the Final pass, and loops
 * until an exit flag is set. The flag is set when every change passes v0.p_2.c, when any change
 * has b() true or passes v0.p_2.g, when any Final change has b() true, or when no change has d
 * set.
 */
package scrolling

import kotlin.jvm.internal.Ref

/**
 * Follows the change held in [currentRef] across pointer events and stores the
 * matching change of each event in [candidateRef].
 */
class SelectionUpdateContinuation(
    val currentRef: Ref.ObjectRef<v0.r_2>,
    val candidateRef: Ref.ObjectRef<v0.r_2?>
) : suspend (app.touch.B_2) -> Unit {
    override suspend fun invoke(scope: app.touch.B_2) {
        var shouldExit = false
        while (!shouldExit) {
            val state = scope.i(v0.j.Main)

            if (state.a.all { v0.p_2.c(it) }) {
                shouldExit = true
            }

            if (state.a.any { it.b() || v0.p_2.g(it, scope.e.j_2, scope.m()) }) {
                shouldExit = true
            }

            val finalState = scope.i(v0.j.Final)

            if (finalState.a.any { it.b() }) {
                shouldExit = true
            }

            // A set flag ends the loop only after this update, so the refs still reflect the last
            // event read.
            val current = currentRef.element
            if (scrolling.F_2.g(state, current.a)) {
                val activeItem = state.a.firstOrNull { it.d }
                if (activeItem != null) {
                    currentRef.element = activeItem
                    candidateRef.element = activeItem
                } else {
                    shouldExit = true
                }
            } else {
                candidateRef.element = state.a.firstOrNull {
                    v0.q_2.a(it.a, current.a)
                }
            }
        }
    }
}
