/*
 * Follows the order of BorderDrawer kind 0 with the scope.O value fixed at 1f: the shape call runs
 * before the scope's b() call and the brush call runs after it, both only when enabled.
 */
package app.ui.effects

import B0.I_2
import ui.graphics.H_2
import ui.graphics.P_2
import app.movies.z_2

class OutlineDrawer(
    private val enabled: Boolean,
    private val shape: P_2,
    private val strokeWidth: Float,
    private val brush: H_2,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as l0.c_2
        val enabled = enabled
        if (enabled) {
            l0.e_2.o(scope, shape, 0L, 0L, z_2.b(strokeWidth, strokeWidth), null, 246)
        }
        (scope as I_2).b()
        if (enabled) {
            l0.e_2.o(scope, brush, 0L, 0L, z_2.b(strokeWidth, strokeWidth), l0.i_2(0, 0, scope.O(1f), 0f, 30), 214)
        }
        return Unit
    }
}
