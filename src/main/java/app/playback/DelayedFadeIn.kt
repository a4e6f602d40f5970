/*
 * Holds the value for 650 ms, then animates it to 1 over 500 ms, so it ends about 1150 ms after
 * the call.
 */
package app.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

suspend fun delayedFadeIn(target: Animatable<Float, AnimationVector1D>) {
    delay(650)
    target.animateTo(1f, tween(durationMillis = 500))
}
