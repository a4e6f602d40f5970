/*
 * Renders an animated full-size card for a radio station: a drifting gradient backdrop, a pulsing
 * glow, the station logo or a text fallback, and a row of equalizer bars. The logo source comes
 * from RadioFaviconResolver through produceState, and a remembered error flag switches to the text
 * fallback when loading fails. One infinite transition drives three looping values that feed the
 * gradient direction, the glow and logo scale, and the bar heights. isSelected switches every size
 * to a compact variant and hides the name and badge.
 */
package app.ui3

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport
import app.ui3.RadioFaviconResolver
import app.ui.effects.ThemeSettings
import coil.compose.AsyncImage
import kotlin.math.cos
import kotlin.math.sin

/**
 * Fills whatever bounds the caller's modifier gives, and that modifier is applied before
 * fillMaxSize and both backgrounds.
 */
@Composable
fun StationCard(
    stationName: String,
    faviconUrl: String?,
    isSelected: Boolean,
    modifier: Modifier
) {
    val accent = ThemeSettings.getScheme().accent
    var accentSecondary = ThemeSettings.getScheme().accentSecondary

    // The resolver runs in a coroutine keyed on stationName and faviconUrl, so it restarts
    // whenever either changes; until it returns, the value is null and the fallback text shows.
    val bitmap by produceState<String?>(initialValue = null, stationName, faviconUrl) {
        value = RadioFaviconResolver.fetchFavicon(stationName, faviconUrl)
    }
    // Keyed on bitmap, so each newly resolved value resets the flag to false and gets a fresh load
    // attempt, while a failure for the same value stays remembered across recompositions.
    var imageLoadError by remember(bitmap) { mutableStateOf(false) }

    val transition = rememberInfiniteTransition(label = "radio_viz")
    // Sweeps one full turn in radians (2π) every 6000 ms and restarts at 0; linear easing keeps
    // the rotation speed constant.
    val gradientAngle by transition.animateFloat(
        initialValue = 0.0f,
        targetValue = 6.2831855f,
        animationSpec = infiniteRepeatable(
            animation = tween(6000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "gradient_angle"
    )
    // The same full turn, but every 1250 ms, so the equalizer wave moves faster than the backdrop.
    val eqPhase by transition.animateFloat(
        initialValue = 0.0f,
        targetValue = 6.2831855f,
        animationSpec = infiniteRepeatable(
            animation = tween(1250, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "eq_phase"
    )
    // Eases from 0.96 to 1.04 over 1800 ms and then back, so one full breath takes 3600 ms; it
    // scales both the glow and the logo box.
    val glowBreath by transition.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "glow_breath"
    )

    // The background gradient direction rotates with the animated angle
    val gradientX = cos(gradientAngle) * 0.35f + 0.5f
    // Both coordinates stay within 0.15..0.85. At angle 0, gradientX is 0.85 and gradientY is 0.5,
    // giving start (765, 0) and end (135, 450); at angle π they become start (135, 0) and end
    // (765, 450), so the band swings across a fixed 900-pixel span whatever the card size.
    val gradientY = sin(gradientAngle) * 0.35f + 0.5f
    // The outer stops repeat the solid base colour and the accent stops are translucent, so the
    // base shows through the middle of the band.
    val backgroundBrush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF060912),
            accent.copy(alpha = 0.28f),
            accentSecondary.copy(alpha = 0.22f),
            Color(0xFF060912)
        ),
        start = Offset(gradientX * 900.0f, 0.0f),
        end = Offset((1.0f - gradientX) * 900.0f, gradientY * 900.0f)
    )

    // The solid fill is drawn first and the animated brush is drawn over it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF060912), RectangleShape)
            .background(backgroundBrush),
        contentAlignment = Alignment.Center
    ) {
        // As the first child it is drawn beneath the Column, forming a halo behind the logo; the
        // radial gradient fades to transparent at its edge.
        Box(
            modifier = Modifier
                .size(if (isSelected) 150.dp else 320.dp)
                .scale(glowBreath)
                .background(
                    Brush.radialGradient(
                        listOf(
                            accent.copy(alpha = 0.32f),
                            accentSecondary.copy(alpha = 0.14f),
                            Color.Transparent
                        )
                    )
                )
        )
        Column(
            modifier = Modifier.padding(horizontal = if (isSelected) 12.dp else 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Modifier order matters here: scale applies to everything after it, clip comes before
            // background so the fill is rounded, and padding after border insets the logo inside
            // the outline.
            Box(
                modifier = Modifier
                    .width(if (isSelected) 140.dp else 260.dp)
                    .height(if (isSelected) 68.dp else 140.dp)
                    .scale(glowBreath)
                    .clip(RoundedCornerShape(if (isSelected) 12.dp else 20.dp))
                    .background(Color(0x33101626), RectangleShape)
                    .border(
                        width = if (isSelected) 1.dp else 1.5.dp,
                        brush = Brush.linearGradient(
                            listOf(
                                accent.copy(alpha = 0.55f),
                                accentSecondary.copy(alpha = 0.35f)
                            )
                        ),
                        shape = RoundedCornerShape(if (isSelected) 12.dp else 20.dp)
                    )
                    .padding(if (isSelected) 8.dp else 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Falls back to the text glyph when the resolver gave null or blank, or when
                // AsyncImage reported an error for the current value.
                if (!bitmap.isNullOrBlank() && !imageLoadError) {
                    // onError sets the flag, which recomposes this branch into the text fallback.
                    AsyncImage(
                        model = bitmap,
                        contentDescription = stationName,
                        modifier = Modifier.fillMaxSize(),
                        onError = {
                            imageLoadError = true
                        },
                        contentScale = ContentScale.Fit
                    )
                } else {
                    Text(
                        text = "\uD83D\uDCFB",
                        fontSize = if (isSelected) 30.sp else 56.sp
                    )
                }
            }

            // Only the full-size layout shows the name, passed through StationNames.clean, and the
            // localized badge.
            if (!isSelected) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = StationNames.clean(stationName),
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Clipping to CircleShape turns the rectangular background into a pill, and the
                // border uses the same shape so it follows the clipped edge.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(accent.copy(alpha = 0.18f), RectangleShape)
                        .border(1.dp, accent.copy(alpha = 0.45f), CircleShape)
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = LanguageSupport.localize(
                            fr = "RADIO EN DIRECT",
                            en = "LIVE RADIO",
                            es = "RADIO EN VIVO",
                            de = "LIVE-RADIO",
                            it = "RADIO IN DIRETTA",
                            ar = "\u0631\u0627\u062F\u064A\u0648 \u0645\u0628\u0627\u0634\u0631"
                        ),
                        color = accent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 1.2.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(if (isSelected) 8.dp else 20.dp))

            // Equalizer bars: each bar follows the animated phase, shifted by its index
            val barCount = if (isSelected) 12 else 20
            val barMaxHeight = if (isSelected) 20.0f else 44.0f
            // Fixing the Row height to the maximum bar height and aligning to Bottom makes the
            // bars grow upward from a shared baseline.
            Row(
                modifier = Modifier.height(barMaxHeight.dp),
                horizontalArrangement = Arrangement.spacedBy(if (isSelected) 3.dp else 5.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                for (index in 0 until barCount) {
                    // sin gives -1..1, so (sin+1)*0.5 maps to 0..1 and *0.75+0.25 maps to 0.25..1,
                    // keeping every bar at least a quarter of the maximum. For index 0 at phase 0
                    // in the full layout: (0+1)*0.5*0.75+0.25 = 0.625, times 44 = 27.5 dp. Each
                    // index is offset by 0.65 rad, so 20 bars span 13 rad, about two wave cycles.
                    val barHeight =
                        ((sin(index * 0.65f + eqPhase) + 1.0f) * 0.5f * 0.75f + 0.25f) * barMaxHeight
                    Box(
                        modifier = Modifier
                            .width(if (isSelected) 3.dp else 5.dp)
                            .height(barHeight.dp)
                            .clip(CircleShape)
                            .background(Brush.verticalGradient(listOf(accent, accentSecondary)))
                    )
                }
            }
        }
    }
}
