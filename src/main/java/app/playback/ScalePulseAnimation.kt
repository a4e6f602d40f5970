/*
 * Animates the value to 1.04 over 1100 ms with easing z_2.a, starting at once from whatever value
 * the caller left.
 */
package app.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import t.z_2

// ─── Animations splash ──────────────────────────────────────────────────────

suspend fun scalePulseAnimation(target: Animatable<Float, AnimationVector1D>) {
    target.animateTo(1.04f, tween(durationMillis = 1100, easing = z_2.a))
}
