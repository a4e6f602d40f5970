/*
 * Renders one of several composable slots chosen by caseIndex, casting the untyped receiver and
 * captured value to what that slot expects. Slots 0 to 3 are lazy list items with a close control
 * that runs the captured lambda. Slot 4 draws a round close button, and every other index draws
 * round PiP and Cast buttons, both inside an animated visibility scope. A receiver or captured
 * value of the wrong type makes the cast in the chosen branch throw during composition.
 */
package app.ui3

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.MenuButton
import app.i18n.LanguageSupport
import modifiers.focusClickable
import modifiers.focusScale

/**
 * Content slots shared by several screens; [caseIndex] selects the slot and
 * [captured] holds its close action or the [Context] it needs.
 */
class ComposableSlotLambda(
    val caseIndex: Int,
    val captured: Any?,
) {
    /**
     * The receiver is only cast and never read afterwards, so it serves purely as a check on which
     * scope the slot is placed in.
     */
    @Composable
    operator fun invoke(receiver: Any?) {
        // Dispatch uses caseIndex alone; any value outside 0 to 4, negative ones included, falls
        // through to the else branch.
        when (caseIndex) {
            0 -> {
                // Throws ClassCastException unless the slot is composed inside a lazy list item.
                receiver as LazyItemScope
                Spacer(Modifier.height(8.dp))
                // Remembering the source keeps the same instance across recompositions, so the
                // focus state collected from it is not lost.
                val interactionSource = remember { MutableInteractionSource() }
                // isFocused drives the colour swap below: when focused, the fill is white and the
                // icon and text are black; otherwise the icon and text stay white over the other
                // fill.
                val isFocused by interactionSource.collectIsFocusedAsState()
                // captured must be a zero-argument function here, or this cast fails.
                val onClose = captured as () -> Unit
                // clip comes before background so the fill follows the 12.dp rounded corners. The
                // same interactionSource feeds both focusScale and focusClickable, so scaling and
                // clicking follow one focus state.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusProperties { canFocus = true }
                        .focusScale(isFocused, 1.02f, 12.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isFocused) Color.White else Color(0x22FFFFFF))
                        .focusClickable(interactionSource, onClick = { onClose() })
                        .padding(horizontal = 14.dp, vertical = 11.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = if (isFocused) Color.Black else Color.White,
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        LanguageSupport.localized("Fermer", "Close", "Close", "Close", "Close", "Close"),
                        color = if (isFocused) Color.Black else Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            1 -> {
                receiver as LazyItemScope
                // Slots 1, 2 and 3 render the same full-width menu button, whose click runs the
                // captured lambda.
                MenuButton("\u2190 Fermer", false, captured as () -> Unit, Modifier.fillMaxWidth())
            }
            2 -> {
                receiver as LazyItemScope
                MenuButton("\u2190 Fermer", false, captured as () -> Unit, Modifier.fillMaxWidth())
            }
            3 -> {
                receiver as LazyItemScope
                MenuButton("\u2190 Fermer", false, captured as () -> Unit, Modifier.fillMaxWidth())
            }
            4 -> {
                // From this branch on, the receiver must be an AnimatedVisibilityScope, or the
                // cast throws.
                receiver as AnimatedVisibilityScope
                // A 46.dp circle: clip before background keeps the fill round, and the border uses
                // the same CircleShape so outline and fill line up; a click runs the captured
                // lambda directly.
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(CircleShape)
                        .background(Color(0xCC11141E))
                        .border(1.dp, Color(0x33FFFFFF), CircleShape)
                        .focusProperties { canFocus = true }
                        .clickable(onClick = captured as () -> Unit),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "Quitter la lecture",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White,
                    )
                }
            }
            else -> {
                receiver as AnimatedVisibilityScope
                // Here captured must be a Context, which both buttons pass on when clicked.
                val context = captured as Context
                // spacedBy puts 12.dp between the buttons, so the two 46.dp circles span 104.dp in
                // total.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Same circular style as slot 4, but the click hands the captured context to
                    // enterPictureInPicture.
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .background(Color(0xCC11141E))
                            .border(1.dp, Color(0x33FFFFFF), CircleShape)
                            .clickable(onClick = { enterPictureInPicture(context) }),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("PiP", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // The second circle's click passes the context to openCastDialog.
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .background(Color(0xCC11141E))
                            .border(1.dp, Color(0x33FFFFFF), CircleShape)
                            .clickable(onClick = { openCastDialog(context) }),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("Cast", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
