/*
 * Applies one of two drawing steps to the scope, chosen by mode. Mode 0 places layer first at the
 * sum of two packed offsets. Other modes call e_2.Q on an I_2 target.
 */
package app.transition

import A.v_2
import B0.I_2
import W0.h_2
import ui.graphics.q_2
import l0.e_2
import l0.f_2
import z0.O_2
import z0.P_2

class RenderStep(
    val first: Any,
    val second: Any,
    val mode: Int,
    val offsetA: Long,
    val offsetB: Long,
) : Function1<Any, Unit> {
    override fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                scope as O_2
                // Somme des deux décalages empaquetés (x : 32 bits hauts, y : 32 bits bas).
                val h = ((offsetA ushr 32).toInt() + (offsetB ushr 32).toInt()).toLong() shl 32
                // For example, x 3, y 5 plus x 2, y -1 gives a high half of 5 and a low half of 4;
                // each half adds as an Int and wraps on overflow.
                val l = (offsetA and 0xFFFFFFFFL).toInt() + (offsetB and 0xFFFFFFFFL).toInt()
                val offset = h or (l.toLong() and 0xFFFFFFFFL)
                val layer = first as P_2
                O_2.a(layer, scope)
                layer.p0(h_2.c(offset, layer.e), 0f, second as v_2)
            }
            else -> {
                val target = scope as I_2
                target.b()
                e_2.Q(target, first as q_2, offsetA, offsetB, 0f, second as f_2, 104)
            }
        }
    }
}
