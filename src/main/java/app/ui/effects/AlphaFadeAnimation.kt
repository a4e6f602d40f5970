/*
 * When enabled, invoke calls animatable.c toward targetAlpha with a 110 ms spec; when disabled, it
 * calls it toward 1f only if the current value from d() exceeds 1.
 */
package app.ui.effects

import t.c_2
import t.d_2
import t.z_2

internal class AlphaFadeAnimation(
    private val enabled: Boolean,
    private val animatable: c_2<Float, *>,
    private val targetAlpha: Float,
) {
    suspend operator fun invoke() {
        if (enabled) {
            animatable.c(targetAlpha, d_2.o(durationMillis = 110, easing = z_2.a))
        } else if (animatable.d().toFloat() > 1f) {
            animatable.c(1f, d_2.o(durationMillis = 110, easing = z_2.a))
        }
    }
}
