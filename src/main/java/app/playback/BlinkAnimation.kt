/*
 * Waits 350 ms, then animates the value up to 0.85 over 500 ms and back down to 0.2 over 700 ms.
 */
package app.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

suspend fun blinkAnimation(target: Animatable<Float, AnimationVector1D>) {
    delay(350)
    target.animateTo(0.85f, tween(durationMillis = 500))
    target.animateTo(0.2f, tween(durationMillis = 700))
}
