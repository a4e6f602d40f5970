/*
 * Issues two brush calls around the scope's b() call: kind 0 runs the brushA call before b() and
 * the brushB call after it, while any other kind runs both after it; either way both calls happen
 * only when enabled.
 */
package app.ui.effects

import B0.I_2
import ui.graphics.H_2
import app.movies.z_2

class BorderDrawer(
    private val enabled: Boolean,
    private val brushA: H_2,
    private val strokeWidth: Float,
    private val brushB: H_2,
    private val thick: Boolean,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // p1 must implement both l0.c_2 and I_2, or one of the casts throws
                // ClassCastException.
                val scope = p1 as l0.c_2
                val enabled = enabled
                if (enabled) {
                    l0.e_2.o(scope, brushA, 0L, 0L, z_2.b(strokeWidth, strokeWidth), null, 246)
                }
                (scope as I_2).b()
                if (enabled) {
                    // thick switches the value passed to scope.O between 1.5f and 1f; the brushA
                    // call takes null in that position instead.
                    l0.e_2.o(scope, brushB, 0L, 0L, z_2.b(strokeWidth, strokeWidth), l0.i_2(0, 0, scope.O(if (thick) 1.5f else 1f), 0f, 30), 214)
                }
            }
            else -> {
                val scope = p1 as l0.c_2
                (scope as I_2).b()
                if (enabled) {
                    l0.e_2.o(scope, brushA, 0L, 0L, z_2.b(strokeWidth, strokeWidth), null, 246)
                    l0.e_2.o(scope, brushB, 0L, 0L, z_2.b(strokeWidth, strokeWidth), l0.i_2(0, 0, scope.O(if (thick) 1.5f else 1f), 0f, 30), 214)
                }
            }
        }
        return Unit
    }
}
