/*
 * Shows a timed splash screen, then hands off through onBootFinished. Four Animatable values drive
 * the fade and scale of a centred logo column, the pulse of a halo behind it, and the late fade-in
 * of a subtitle. One LaunchedEffect starts these animations as concurrent child coroutines and
 * calls onBootFinished 1850 ms after it starts. A key press or a tap calls the same callback at
 * any moment. The layout reads each Animatable's value, so it updates as the animations run.
 */
package com.zenvato.streamtv.ui.screens.boot

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenvato.streamtv.ui.components.OrigamiMonkeyLogo

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Écran de lancement Netflix-style:
 *  - Fond quasi noir
 *  - Halo neon rouge/orange qui pulse au centre
 *  - Logo singe animé en fade + scale
 *  - Texte "MONKIZZ PLAY" en lettres espacées
 *  - Transition automatique vers l'accueil après ~1.85s
 *  - Cliquable (ou n'importe quelle touche) à tout moment pour passer
 */
@Composable
fun NetflixBootScreen(onBootFinished: () -> Unit) {
    // The logo fades from 0 to 1 and scales from 0.7 to a slight overshoot of 1.08. remember keeps
    // the same instances across recompositions, so reading their values does not restart the
    // animations.
    val logoAlpha = remember { Animatable(0f) }
    val logoScale = remember { Animatable(0.7f) }
    // The glow peaks at 0.85 and then settles at 0.2 rather than 0, so the halo stays faintly
    // visible.
    val glowAlpha = remember { Animatable(0f) }
    val textAlpha = remember { Animatable(0f) }

    // Passed to clickable together with indication = null, so a tap shows no ripple or highlight.
    val haptic = remember { MutableInteractionSource() }

    // Keyed on Unit, the effect runs once while the screen stays in composition. Timeline from its
    // start: the logo is opaque at 600 ms, the scale ends at 1100, the glow rises from 350 to 850
    // and falls until 1550, and the subtitle fades in from 650 to 1150. All of these end before
    // the 1850 ms callback, even though the final delay does not wait on the children.
    LaunchedEffect(Unit) {
        // Apparition douce du logo
        launch { logoAlpha.animateTo(1f, tween(600, easing = LinearEasing)) }
        // Scale-in du logo
        launch {
            logoScale.animateTo(
                1.08f,
                animationSpec = tween(1100, easing = FastOutSlowInEasing)
            )
        }
        // Glow dynamique (pulse)
        launch {
            delay(350)
            glowAlpha.animateTo(0.85f, animationSpec = tween(500))
            glowAlpha.animateTo(0.2f, animationSpec = tween(700))
        }
        // Texte tardif
        launch {
            delay(650)
            textAlpha.animateTo(1f, animationSpec = tween(500))
        }

        // Durée totale: ~1.9s, puis transition
        delay(1850)
        // Runs on the effect's coroutine, so if the screen leaves composition first, the coroutine
        // is cancelled and this call never happens.
        onBootFinished()
    }

    // focusable makes the Box a focus target, so onPreviewKeyEvent can receive key events while
    // focus is inside it. The clickable covers the whole screen. Children stack in order, so the
    // 380 dp halo is drawn under the logo column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF07080C))
            .focusable()
            .onPreviewKeyEvent {
                // Only KeyDown skips the splash and is consumed. Other key event types return
                // false and pass on.
                if (it.type == KeyEventType.KeyDown) {
                    onBootFinished()
                    true
                } else false
            }
            .clickable(interactionSource = haptic, indication = null) { onBootFinished() },
        contentAlignment = Alignment.Center,
    ) {
        // --- Halo neon rouge + orange ---
        Box(
            modifier = Modifier
                .size(380.dp)
                .alpha(glowAlpha.value)
                .background(
                    Brush.radialGradient(
                        colors = listOf(
                            Color(0xFFE50914).copy(alpha = 0.55f),
                            Color(0xFFFF9F1C).copy(alpha = 0.25f),
                            Color.Transparent,
                        ),
                    )
                )
        )

        // --- Logo + texte ---
        Column(
            modifier = Modifier
                .scale(logoScale.value)
                .alpha(logoAlpha.value),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The logo takes the column's scale and alpha together with both text lines.
            OrigamiMonkeyLogo(
                size = 96.dp,
            )

            Spacer(Modifier.height(28.dp))

            Text(
                "MONKIZZ PLAY",
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 4.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(6.dp))
            // The subtitle's own textAlpha multiplies with the column's logoAlpha, so it stays
            // hidden until 650 ms, after the logo is already fully visible.
            Text(
                "CINÉMA 4K • DIRECT • SÉRIES",
                color = Color(0x99FFFFFF),
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 3.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.alpha(textAlpha.value),
            )
        }
    }
}
