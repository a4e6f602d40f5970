/*
 * Two Compose modifiers for D-pad driven TV screens. One draws a focus highlight. The other turns
 * center and Enter key presses into click and long-click callbacks. dpadFocusEffect takes focus as
 * the isFocused parameter and reads no focus events itself. Both keep their animation and press
 * state in remember, so each call site holds its own state across recompositions.
 */
package com.zenvato.streamtv.ui.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Modificador de foco visual para Android TV.
 * Aplica escala suave, borde con degradado y sombra de color.
 */
@Composable
fun Modifier.dpadFocusEffect(
    isFocused: Boolean,
    scaleFactor: Float = 1.05f,
    cornerRadius: Dp = 10.dp,
    focusColor: Color = FocusRing,
    borderWidth: Dp = 2.5.dp
): Modifier {
    // Remembered so the current scale survives recompositions; it starts at 1, meaning no zoom.
    val scale = remember { Animatable(1f) }

    // Keyed on isFocused: each focus change cancels the running animation and starts a new one
    // from the current scale, so a quick focus-then-unfocus reverses smoothly from wherever it
    // was.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            scale.animateTo(
                targetValue = scaleFactor,
                animationSpec = tween(110, easing = FastOutSlowInEasing)
            )
        } else {
            // Skips the animation when the scale is already 1, for example on the first
            // composition of an unfocused item.
            if (scale.value > 1f) {
                scale.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(110, easing = FastOutSlowInEasing)
                )
            }
        }
    }

    // Scaling happens in the graphics layer, so the measured size is unchanged and neighbouring
    // items are not pushed aside.
    return this
        .graphicsLayer {
            // Reading the value inside the layer block lets each animation frame update the layer
            // without recomposing this modifier.
            val s = scale.value
            scaleX = s
            scaleY = s
        }
        .then(
            if (isFocused) {
                // With the defaults this draws a 4dp stroke at 40% alpha with a 11dp radius and a
                // 2.5dp gradient stroke (focusColor, white, focusColor) with a 10dp radius, over a
                // 16dp shadow tinted with focusColor.
                Modifier
                    .shadow(
                        elevation = 16.dp,
                        shape = RoundedCornerShape(cornerRadius),
                        ambientColor = focusColor.copy(alpha = 0.85f),
                        spotColor = focusColor
                    )
                    .border(
                        width = borderWidth + 1.5.dp,
                        color = focusColor.copy(alpha = 0.4f),
                        shape = RoundedCornerShape(cornerRadius + 1.dp)
                    )
                    .border(
                        width = borderWidth,
                        brush = Brush.linearGradient(
                            colors = listOf(focusColor, Color.White.copy(alpha = 0.95f), focusColor)
                        ),
                        shape = RoundedCornerShape(cornerRadius)
                    )
            } else {
                // Unfocused items get no shadow or border, only the layer scale.
                Modifier
            }
        )
}

/**
 * Configuración de clic con foco soportando clics normales y pulsaciones largas.
 */
@Composable
fun Modifier.tvFocusableClick(
    interactionSource: MutableInteractionSource,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
): Modifier {
    // rememberUpdatedState lets the key and click lambdas below call the latest callbacks passed
    // in, without rebuilding the modifier chain.
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnLongClick = rememberUpdatedState(onLongClick)

    // Chosen on every composition; the two branches use separate remember slots, so press state is
    // not carried over if onLongClick switches between null and non-null.
    if (currentOnLongClick.value == null) {
        // True only between a KeyDown and a KeyUp seen by this node, so a KeyUp from a press that
        // began elsewhere is ignored.
        var pressedHere by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
        return this
            .focusable(interactionSource = interactionSource)
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter) {
                    // Center, Enter and NumPadEnter are handled identically.
                    when (keyEvent.type) {
                        // Repeated KeyDowns while the key is held only set the flag again; nothing
                        // fires until release.
                        KeyEventType.KeyDown -> { pressedHere = true; true } // consumimos la pulsación
                        KeyEventType.KeyUp -> {
                            if (pressedHere) {
                                pressedHere = false
                                // The click fires on release, not on press.
                                currentOnClick.value.invoke()
                                true
                            } else {
                                // Returning false lets an unmatched KeyUp reach other handlers.
                                false
                            }
                        }
                        else -> false
                    }
                } else {
                    // Other keys, including the D-pad arrows, pass through so focus navigation
                    // keeps working.
                    false
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { currentOnClick.value.invoke() }
            )
    } else {
        // State for one press: whether it began on this node, when it began, and whether its long
        // click already fired.
        var pressedOnThisNode by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
        var pressStartTime by androidx.compose.runtime.remember { androidx.compose.runtime.mutableLongStateOf(0L) }
        var longPressFired by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }

        return this
            .focusable(interactionSource = interactionSource)
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter) {
                    when (keyEvent.type) {
                        KeyEventType.KeyDown -> {
                            // The first KeyDown only records the start of the press. A press that
                            // ends on this node sets pressedOnThisNode back to false on KeyUp. A
                            // KeyDown with no repeat count always starts a new press, even if KeyUp
                            // never arrived here, for example because focus moved during the hold.
                            if (!pressedOnThisNode || keyEvent.nativeKeyEvent.repeatCount == 0) {
                                pressedOnThisNode = true
                                // Wall-clock start of the press, used by both timing checks below.
                                pressStartTime = System.currentTimeMillis()
                                longPressFired = false
                            } else if (!longPressFired) {
                                // Capturamos clicks largos durante los KeyDown repetidos al mantener apretado
                                val elapsed = System.currentTimeMillis() - pressStartTime
                                // This branch is only reached when repeatCount is above 0, so
                                // isRepeat is true here and the long click fires on the first
                                // auto-repeat KeyDown, before 550 ms if repeats arrive sooner.
                                val isRepeat = keyEvent.nativeKeyEvent.repeatCount > 0
                                
                                // Si se supera el umbral de 550ms o es una repetición, disparamos la acción larga de inmediato.
                                if (elapsed >= 550 || isRepeat) {
                                    // Set before invoking so later repeats and the KeyUp do not
                                    // fire again for the same press.
                                    longPressFired = true
                                    currentOnLongClick.value?.invoke()
                                }
                            }
                            // Every KeyDown of these keys is consumed, so no other handler sees
                            // the press.
                            true
                        }
                        KeyEventType.KeyUp -> {
                            if (pressedOnThisNode) {
                                pressedOnThisNode = false
                                if (!longPressFired) {
                                    val elapsed = System.currentTimeMillis() - pressStartTime
                                    // Fallback on release when no repeats arrived: a 300 ms press
                                    // calls onClick, a 700 ms press calls onLongClick.
                                    if (elapsed >= 500) {
                                        // Salvavidas de respaldo (si el framework no generó KeyDowns repetidos, disparamos al soltar)
                                        longPressFired = true
                                        currentOnLongClick.value?.invoke()
                                    } else {
                                        currentOnClick.value.invoke()
                                    }
                                }
                                // Consumed whether or not a callback ran on this release.
                                true
                            } else {
                                // A KeyUp for a press that did not start here is left to other
                                // handlers.
                                false
                            }
                        }
                        else -> false
                    }
                } else {
                    // Non-confirm keys are not consumed.
                    false
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    // No dispara el clic normal si ya se disparó la pulsación larga
                    if (!longPressFired) {
                        // Reached by clicks that do not come through the keys consumed above;
                        // longPressFired keeps its value from the last key press until the next
                        // KeyDown resets it.
                        currentOnClick.value.invoke()
                    }
                }
            )
    }
}
