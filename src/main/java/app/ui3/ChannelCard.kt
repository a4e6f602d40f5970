/*
 * Draws a fixed-width focusable card for one channel: a 62 dp circle showing a remotely loaded
 * logo, or the name's initials when no logo is known, with the full name in up to two lines
 * beneath. The logo URL lives in a per-name state that starts as null and is filled by loadString
 * from a LaunchedEffect keyed on the name, so a new name resets the state, cancels the old lookup
 * and starts a new one. Focus is read from the same interaction source that focusClickable
 * receives, and it drives the border, background, scale and text weight.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.focus.focusClickable
import app.ui.focus.focusScale
import coil.compose.AsyncImage
import coil.request.ImageRequest

// ─────────────────────────────────────────────────────────────────────────────
// Channel card — logo inside a circle, channel name below
// The logo URL is looked up by name on Dispatchers.IO
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun ChannelCard(name: String, modifier: Modifier = Modifier, onClick: () -> Unit) {

    val interactionSource = remember { MutableInteractionSource() }
    // Becomes true while a focus interaction has been emitted on the source without a matching
    // unfocus, and recomposes the card on each change.
    val focused by interactionSource.collectIsFocusedAsState()

    val logoUrl  = remember(name) { mutableStateOf<String?>(null) }

    LaunchedEffect(name) {
        loadString(name, logoUrl)
    }

    val borderColor     = if (focused) ThemeColors.white else Color(0x33FFFFFF)
    val borderWidth     = if (focused) 2.5f  else 1f
    // Keyed on name so it is recomputed only when the name changes; e.g. "sports plus hd" gives
    // "SP", a single word gives one letter, and a blank name gives an empty string.
    val initials        = remember(name) {
        name.split(" ").filter { it.isNotBlank() }.take(2)
            .mapNotNull { it.firstOrNull()?.uppercaseChar() }.joinToString("")
    }

    // focusClickable comes before padding in the chain, so the whole 88 dp card, padding included,
    // is the click and focus target.
    Column(
        modifier = modifier
            .width(88.dp)
            .focusScale(focused, 1.08f, 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (focused) Color(0x28FFFFFF) else Color.Transparent)
            .focusClickable(interactionSource, onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(62.dp)
                .clip(CircleShape)
                .border(borderWidth.dp, borderColor, CircleShape)
                .background(Brush.linearGradient(listOf(Color(0xFF1E293B), Color(0xFF0F172A)))),
            contentAlignment = Alignment.Center
        ) {
            // A null, empty or whitespace-only URL shows the initials instead, which is also what
            // appears while the lookup is still pending.
            if (!logoUrl.value.isNullOrBlank()) {
                val ctx = LocalContext.current
                // Keyed on the URL so focus-driven recompositions reuse the same request instead
                // of building a new one.
                val req = remember(logoUrl.value) {
                    ImageRequest.Builder(ctx)
                        .data(logoUrl.value)
                        .setHeader("User-Agent", "MediaViewer/2.1 (contact@viewer.example)")
                        .crossfade(true)
                        .build()
                }
                AsyncImage(
                    model = req,
                    contentDescription = name,
                    modifier = Modifier.size(62.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(
                    initials,
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        //name
        Spacer(Modifier.height(8.dp))
        // Long names are cut to at most two lines ending in an ellipsis.
        Text(
            text = name,
            color = if (focused) Color.White else Color(0xDDFFFFFF),
            fontWeight = if (focused) FontWeight.SemiBold else FontWeight.Normal,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

    }
}
