/*
 * Draws the inside of an add-source button row: a plus icon, an 8 dp gap and a single bold label
 * whose text depends on the premium flag.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The icon is black while enabledState holds true and white otherwise, and reading the
 * MutableState recomposes it when the flag changes; softWrap false with maxLines 1 keeps the label
 * on one line.
 */
class AddSourceButtonContent(private val enabledState: MutableState<Boolean>, private val premium: Boolean) { @Composable fun RowScope.Content() { Icon(imageVector = Icons.Default.Add, contentDescription = null, tint = if (enabledState.value) Color.Black else Color.White); Spacer(modifier = Modifier.width(8.dp)); Text(text = if (premium) { "👑 Ajouter une source (Premium)" } else { "Ajouter une source (Serveurs, Plex, Jellyfin, USB)" }, fontSize = 13.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1) } }
