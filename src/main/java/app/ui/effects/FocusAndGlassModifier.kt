/*
 * Dispatches on kind and casts p1 to what each branch expects: kind 0 feeds a BorderDrawer, kind 1
 * delegates to the imported c, and every other kind configures an h0.j.
 */
package app.ui.effects

import androidx.core.app.K_2
import app.ui3.FocusAndFormatFunction
import io.ktor.http.c
import ui.graphics.v_2

class FocusAndGlassModifier(
    private val enabled: Boolean,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as g0.c_2
            val skin = ThemeSettings.style
            val isBoreal = skin == ThemeShape.BOREAL_GLASS
            val density = i0.f_2.b(scope.a.c())
            val baseColor = v_2.c
            // Each v_2.c factor in this branch switches on enabled: 0.20 or 0.08, 0.08 or 0.02,
            // 0.90 or 0.30, and 0.45 or 0.08.
            val glowSoft = v_2(v_2.c(if (enabled) 0.20f else 0.08f, baseColor))
            val glowEdge = v_2(v_2.c(if (enabled) 0.08f else 0.02f, baseColor))
            val glow = K_2.p(listOf(v_2(v_2.c(if (enabled) 0.90f else 0.30f, baseColor)), v_2(v_2.c(if (enabled) 0.45f else 0.08f, baseColor))), 0f, 0f, 14)
            // The stroke width is half of i0.f_2.b, so 8 gives 4; BorderDrawer's brush calls run
            // only under BOREAL_GLASS, and enabled becomes its thick flag.
            scope.b(BorderDrawer(isBoreal, K_2.p(listOf(glowSoft, glowEdge), 0f, 0f, 14), density / 2f, glow, enabled, 0))
        }
        1 -> c(enabled, p1 as N3.k_2)
        2 -> {
            val fp = p1 as h0.j
            // Kinds 2, 3 and the rest differ only in the FocusAndFormatFunction argument, which is
            // 5, 6 or 16.
            fp.d(!enabled)
            if (enabled) fp.c(FocusAndFormatFunction(5))
            Unit
        }
        3 -> {
            val fp = p1 as h0.j
            fp.d(!enabled)
            if (enabled) fp.c(FocusAndFormatFunction(6))
            Unit
        }
        else -> {
            val fp = p1 as h0.j
            fp.d(!enabled)
            if (enabled) fp.c(FocusAndFormatFunction(16))
            Unit
        }
    }
}
