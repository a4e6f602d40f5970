/*
 * Animates the value to 1 over 600 ms with easing z_2.b, with no initial delay.
 */
package app.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import t.z_2

suspend fun scaleUpAnimation(target: Animatable<Float, AnimationVector1D>) {
    target.animateTo(1f, tween(durationMillis = 600, easing = z_2.b))
}
