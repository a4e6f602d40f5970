/*
 * Draws a full-screen error overlay for failed playback: a dimmed backdrop, a bordered card with
 * an icon, a fixed title, the current error text and one or two buttons. The text is read from
 * errorMessageState on each composition, so a write to that state redraws the card. The optional
 * first button tracks its own focus for its colours, while the second follows expandedState, which
 * this class only reads.
 */
package app.player2

import actions.PlayerActions
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.ButtonLabels

/**
 * Overlay shown when playback fails, with the error message and the action buttons.
 *
 * @param errorMessageState State holding the error message.
 * @param isLoading When false, the extra first button is shown.
 * @param modifier Focus requester attached to the focusable button.
 * @param isFocusable Whether the second button takes the focus requester.
 * @param onClick Action of the second button.
 * @param interactionSource Interaction source of the second button.
 * @param expandedState Whether the second button is highlighted.
 */
class LectureCardContent(
    private val errorMessageState: MutableState<String?>,
    private val isLoading: Boolean,
    private val modifier: FocusRequester,
    private val isFocusable: Boolean,
    private val onClick: () -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val selectedState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The translucent black fill covers everything behind the card, and the 24.dp padding
        // keeps the card away from the screen edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.88f))
                .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Modifier order matters: clip precedes background so the fill takes the 22.dp rounded
            // shape, the border reuses that shape, and padding comes last so the 28.dp inset sits
            // inside the border. widthIn caps the card at 560.dp but lets it shrink below that.
            Column(
                modifier = Modifier
                    .widthIn(max = 560.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(E3.c_2.h())
                    .border(1.5.dp, Color(0xFFFF3B30), RoundedCornerShape(22.dp))
                    .padding(28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    imageVector = K4.l_2.b0(),
                    contentDescription = null,
                    modifier = Modifier.size(52.dp),
                    tint = Color(0xFFFF3B30),
                )
                Spacer(Modifier.height(14.dp))
                Text(text = "Lecture Impossible", color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                // A null value falls back to a fixed generic message; any non-null string is shown
                // as it is.
                val message = errorMessageState.value ?: "Erreur de lecture inconnue."
                Text(
                    text = message,
                    color = Color(0xFFCBD5E1),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
                Spacer(Modifier.height(24.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When isLoading is true only the second button is drawn, and spacedBy puts
                    // its 12.dp gap only between children, so a lone button gets no extra space.
                    if (!isLoading) {
                        // These remember calls sit inside the if, so when isLoading becomes true
                        // they are dropped, and a fresh interaction source and focus state are
                        // made when the button returns.
                        val buttonInteraction = remember { MutableInteractionSource() }
                        // Reading buttonFocused.value in the colours below recomposes the button
                        // on each focus change: focused gives a white container with black
                        // content.
                        val buttonFocused = buttonInteraction.collectIsFocusedAsState()
                        // remember with no keys keeps the first PlayerActions instance while this
                        // button stays composed, giving onClick a stable reference. selectedState
                        // reaches the screen only through it. The focus requester is always
                        // attached here when this button is shown.
                        Button(
                            onClick = remember { PlayerActions(errorMessageState, selectedState, 19) },
                            modifier = Modifier.height(44.dp).focusRequester(modifier),
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (buttonFocused.value) Color.White else Color(0xFF0EA5E9),
                                contentColor = if (buttonFocused.value) Color.Black else Color.White,
                            ),
                            interactionSource = buttonInteraction,
                        ) {
                            // ButtonLabels gets the focus state object rather than its current
                            // value, and is invoked at once to emit the label.
                            ButtonLabels(buttonFocused, 17)()
                        }
                    }
                    // The requester is attached only when isFocusable is true, so with isLoading
                    // false and isFocusable true both buttons receive the same requester. A true
                    // expandedState gives white with black content.
                    Button(
                        onClick = onClick,
                        modifier = Modifier
                            .height(44.dp)
                            .then(if (isFocusable) Modifier.focusRequester(modifier) else Modifier),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (expandedState.value) Color.White else Color(0xFFFF3B30),
                            contentColor = if (expandedState.value) Color.Black else Color.White,
                        ),
                        interactionSource = interactionSource,
                    ) {
                        // Same label pattern as the first button, but driven by expandedState.
                        ButtonLabels(expandedState, 18)()
                    }
                }
            }
        }
    }
}
