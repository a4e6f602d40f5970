/*
 * Renders a rounded dialog card from constructor data: a bold title, an optional green subtitle, a
 * close icon, a body that scrolls once it passes 340 dp, and a localized close button at the
 * bottom end. The class implements a composable function type, so an instance can be passed to any
 * API that takes composable content and is drawn by calling it. The only state it writes is
 * onClose, which both the icon and the bottom button set to false; reading that flag and removing
 * the card is left to whoever holds the state. The bottom button tracks its own focus through a
 * remembered interaction source and swaps colors when focused.
 */
package app.series

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport
import app.ui.effects.ThemeColors

/**
 * Dialog card: title with an optional subtitle and a close icon, a scrollable body
 * and a focusable close button. Both variants lay out the same content.
 */
class DialogScreen(
    val title: String,
    val message: String,
    val onClose: MutableState<Boolean>,
    val body: String,
    val variant: Int
) : @Composable () -> Unit {
    /**
     * Reads the constructor values on each composition; because they are plain vals, showing
     * different text needs a new instance rather than a change inside this object.
     */
    @Composable
    override fun invoke() {

                    // A variant of 0 takes this branch, and every other value, including
                    // negatives, takes the else branch.
                    if (variant == 0) {
                        // Modifier order matters: clip comes before background so the fill follows
                        // the 20 dp corners, and padding comes last so the 24 dp inset applies
                        // inside the border rather than outside it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .clip(RoundedCornerShape(20.dp))
                                .background(ThemeColors.getBackgroundColor())
                                .border(1.5.dp, ThemeColors.getDisabledColor().copy(alpha = 0.8f), RoundedCornerShape(20.dp))
                                .padding(24.dp)
                        ) {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                // Header row: SpaceBetween pushes the title group to the start and
                                // the close icon to the end.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // weight(1f) gives the title group all the width left after
                                    // the 32 dp icon, so a long title is squeezed inside it
                                    // instead of pushing the icon off the card.
                                    Row(
                                        modifier = Modifier.weight(1f),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                        // A subtitle that is empty or only whitespace drops both
                                        // the 12 dp gap and the green text, leaving the title
                                        // alone.
                                        if (message.isNotBlank()) {
                                            Spacer(Modifier.width(12.dp))
                                            Text(message, color = ThemeColors.vibrantGreen, fontSize = 13.sp)
                                        }
                                    }
                                    // Tapping the icon only writes false into the shared onClose
                                    // state and triggers no other callback.
                                    IconButton(
                                        onClick = { onClose.value = false },
                                        modifier = Modifier.size(32.dp)
                                    ) {
                                        // A null contentDescription leaves the icon without an
                                        // accessibility label.
                                        Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                                    }
                                }
                                Spacer(Modifier.height(14.dp))
                                // heightIn caps the body at 340 dp: shorter text keeps its natural
                                // height, and longer text scrolls inside that cap.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn(max = 340.dp)
                                        .verticalScroll(rememberScrollState())
                                ) {
                                    // 0xEEFFFFFF is ARGB: alpha 0xEE (238 of 255, about 93%) over
                                    // pure white, slightly softer than the title.
                                    Text(body, color = Color(0xEEFFFFFF), fontSize = 14.sp, lineHeight = 22.sp)
                                }
                                Spacer(Modifier.height(18.dp))
                                // Remembered so the same source survives recomposition; it is
                                // passed to clickable below, which emits this button's focus
                                // interactions into it.
                                val interactionSource = remember { MutableInteractionSource() }
                                // Becomes true while the close button holds focus, for example
                                // through D-pad or keyboard navigation, and recomposes the button
                                // whenever that changes.
                                val focused by interactionSource.collectIsFocusedAsState()
                                // align(Alignment.End) places the button at the end edge of the
                                // column, which is the right side in a left-to-right layout.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.End)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(if (focused) Color.White else ThemeColors.getDisabledColor())
                                        .clickable(interactionSource = interactionSource, indication = null) {
                                            onClose.value = false
                                        }
                                        .padding(horizontal = 22.dp, vertical = 10.dp)
                                ) {
                                    // localize receives the label in six languages, and
                                    // LanguageSupport decides which one is shown. The text turns
                                    // black when the background turns white, which keeps the
                                    // contrast.
                                    Text(
                                        LanguageSupport.localize("Fermer", "Close", "Cerrar", "Schließen", "Chiudi", "إغلاق"),
                                        color = if (focused) Color.Black else Color.White,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    } else {
                        // This branch is a separate call site, so changing variant at runtime
                        // discards the other branch's remembered scroll and interaction state and
                        // starts fresh.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .clip(RoundedCornerShape(20.dp))
                                .background(ThemeColors.getBackgroundColor())
                                .border(1.5.dp, ThemeColors.getDisabledColor().copy(alpha = 0.8f), RoundedCornerShape(20.dp))
                                .padding(24.dp)
                        ) {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Row(
                                        modifier = Modifier.weight(1f),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                        if (message.isNotBlank()) {
                                            Spacer(Modifier.width(12.dp))
                                            Text(message, color = ThemeColors.vibrantGreen, fontSize = 13.sp)
                                        }
                                    }
                                    // As in the first branch, closing only sets onClose to false.
                                    IconButton(
                                        onClick = { onClose.value = false },
                                        modifier = Modifier.size(32.dp)
                                    ) {
                                        Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                                    }
                                }
                                Spacer(Modifier.height(14.dp))
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn(max = 340.dp)
                                        .verticalScroll(rememberScrollState())
                                ) {
                                    Text(body, color = Color(0xEEFFFFFF), fontSize = 14.sp, lineHeight = 22.sp)
                                }
                                Spacer(Modifier.height(18.dp))
                                val interactionSource = remember { MutableInteractionSource() }
                                val focused by interactionSource.collectIsFocusedAsState()
                                // The focus highlight and the close action work as in the first
                                // branch: a white background with black text while focused, and
                                // onClose set to false on click.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.End)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(if (focused) Color.White else ThemeColors.getDisabledColor())
                                        .clickable(interactionSource = interactionSource, indication = null) {
                                            onClose.value = false
                                        }
                                        .padding(horizontal = 22.dp, vertical = 10.dp)
                                ) {
                                    Text(
                                        LanguageSupport.localize("Fermer", "Close", "Cerrar", "Schließen", "Chiudi", "إغلاق"),
                                        color = if (focused) Color.Black else Color.White,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                
    }
}
