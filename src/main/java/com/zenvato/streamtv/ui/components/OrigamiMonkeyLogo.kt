/*
 * Draws the logo drawable at a given size, optionally with an endless scale pulse.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.zenvato.streamtv.R

/**
 * The brand logo (drawable logo_monkizz_neon) at [size]; when [animated] it pulses gently.
 */
@Composable
fun OrigamiMonkeyLogo(size: Dp, animated: Boolean = false) {
    // When animated, an infinite transition scales from 1 to 1.08 over 900 ms and reverses,
    // forever; otherwise the scale is fixed at 1 and no transition is created.
    val pulse = if (animated) {
        rememberInfiniteTransition(label = "logo").animateFloat(
            initialValue = 1f, targetValue = 1.08f,
            animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "logoPulse",
        ).value
    } else 1f
    // scale only changes drawing, so the layout stays at size while the pulse grows the image by
    // up to 8%.
    Image(
        painter = painterResource(R.drawable.logo_monkizz_neon),
        contentDescription = "Logo",
        modifier = Modifier.size(size).scale(pulse),
    )
}
