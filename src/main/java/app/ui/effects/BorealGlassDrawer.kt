/*
 * Builds two three-entry lists from glowColorA and glowColorB, each ending in v_2.f, and scales
 * their arguments by the scope's two i0.f_2 measures. Both lists go to a FocusBinder, which is
 * wrapped in E_2 and handed to scope.b, and that result is returned.
 */
package app.ui.effects

import K1.E_2
import androidx.core.app.K_2
import app.ui3.FocusBinder
import ui.graphics.v_2

class BorealGlassDrawer(
    private val glowColorA: Long,
    private val glowColorB: Long,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as g0.c_2
        val skin = ThemeSettings.style
        val isBoreal = skin == ThemeShape.BOREAL_GLASS
        val corner = i0.f_2.d(scope.a.c())
        val density = i0.f_2.b(scope.a.c())
        val fadeColor = v_2.f
        // For corner 100 and density 200, this list gets t2.e_2.a(72, 44) and 78, and the second
        // list gets t2.e_2.a(22, 156) and 65.
        val glow = K_2.o(listOf(v_2(v_2.c(0.24f, glowColorA)), v_2(v_2.c(0.12f, glowColorB)), v_2(fadeColor)), t2.e_2.a(0.72f * corner, density * 0.22f), corner * 0.78f, 8)
        val secondGlow = K_2.o(listOf(v_2(v_2.c(0.16f, glowColorB)), v_2(v_2.c(0.06f, glowColorA)), v_2(fadeColor)), t2.e_2.a(corner * 0.22f, density * 0.78f), corner * 0.65f, 8)
        val drawer = FocusBinder(2, glow, secondGlow, isBoreal)
        return scope.b(E_2(2, drawer))
    }
}
