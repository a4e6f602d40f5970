/*
 * Builds glow and backdrop lists whose v_2.c factors are higher when selected, and hands them to a
 * kind 1 BorderDrawer whose brush calls run only under BOREAL_GLASS.
 */
package app.ui.effects

import androidx.core.app.K_2
import ui.graphics.v_2

class GlassBackdropDrawer(
    private val offset: Float,
    private val selected: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as g0.c_2
        val skin = ThemeSettings.style
        val corner = i0.f_2.b(scope.a.c())
        val baseColor = v_2.c
        val glow = K_2.p(listOf(v_2(v_2.c(if (selected) 0.9f else 0.28f, baseColor)), v_2(v_2.c(if (selected) 0.4f else 0.06f, baseColor))), 0f, 0f, 14)
        val backdrop = K_2.p(listOf(v_2(v_2.c(if (selected) 0.18f else 0.08f, baseColor)), v_2(v_2.f)), 0f, corner * 0.35f, 8)
        // The stroke width is scope.a() times offset plus 6, so a scope.a() of 2 and an offset of
        // 4 give 20.
        return scope.b(BorderDrawer(skin == ThemeShape.BOREAL_GLASS, backdrop, scope.a() * (offset + 6f), glow, selected, 1))
    }
}
