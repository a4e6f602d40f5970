/*
 * Renders one entry of a lazy list in one of four layouts, chosen by a fixed index: catalog-item
 * chips in two sizes, a media tile with an optional icon, and a category row that toggles whether
 * the category is hidden. The list passes the element position on each call, and every layout
 * reads and writes one shared MutableState. All entries built over the same state read it, so a
 * tap that stores a new value recomposes each of them and the highlight moves to the tapped entry.
 * The meaning of that state depends on the index: the selected element for indexes 0 to 2, and a
 * set of hidden category ids otherwise.
 */
package app.catchup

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.focus.focusClickable
import app.focus.focusScale
import app.ui.effects.ThemeColors
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem

/**
 * Content of one entry in a lazy list; [index] selects which kind of list the entry belongs to.
 */
class ListItemContent(
    private val items: List<Any?>,
    private val selected: MutableState<Any?>,
    private val index: Int
) {
    /**
     * Called from a lazy list's item content with the element position; no branch uses scope. The
     * element at position is cast to the type the index implies, so items must hold only that
     * type.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, position: Int) {
        // The index is fixed per instance, so a list built on one instance uses a single layout
        // for all its entries.
        when (index) {
            0 -> {
                val item = items[position] as CatalogItem
                // Selection is by reference identity, so an equal but distinct CatalogItem is not
                // highlighted; a null state casts to null and highlights nothing.
                val isSelected = item === selected.value as CatalogItem?
                Box(
                    modifier = Modifier
                        .clip(ThemeColors.roundedShape(14.dp))
                        .background(if (isSelected) ThemeColors.getSurfaceColor() else Color(0x33FFFFFF))
                        .clickable { selected.value = item }
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.label,
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                }
            }
            // Same behaviour as index 0, with larger corners, padding and text.
            1 -> {
                val item = items[position] as CatalogItem
                val isSelected = item === selected.value as CatalogItem?
                Box(
                    modifier = Modifier
                        .clip(ThemeColors.roundedShape(16.dp))
                        .background(if (isSelected) ThemeColors.getSurfaceColor() else Color(0x33FFFFFF))
                        .clickable { selected.value = item }
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.label,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                }
            }
            2 -> {
                val item = items[position] as MediaItem
                // Unlike the catalog chips, media entries match by id, so a new MediaItem carrying
                // the stored item's id still shows as selected; with a null state the ?. call
                // gives null, so no item with a non-null id is selected.
                val isSelected = item.id == (selected.value as MediaItem?)?.id
                // Clip comes before background and border so both follow the rounded shape, and
                // padding comes after clickable so the padded area also reacts to taps.
                Box(
                    modifier = Modifier
                        .clip(ThemeColors.roundedShape(12.dp))
                        .background(Color(if (isSelected) 0x441D70B8 else 0x22FFFFFF))
                        .border(
                            if (isSelected) 2.dp else 1.dp,
                            if (isSelected) ThemeColors.getSurfaceColor() else Color.Transparent,
                            ThemeColors.roundedShape(12.dp)
                        )
                        .clickable { selected.value = item }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The icon is loaded only for a non-null, non-blank URL; otherwise the
                        // tile shows the name alone.
                        if (!item.iconUrl.isNullOrBlank()) {
                            AsyncImage(
                                model = item.iconUrl,
                                contentDescription = item.name,
                                modifier = Modifier.size(24.dp).clip(RoundedCornerShape(4.dp)),
                                contentScale = ContentScale.Fit
                            )
                            // The spacer sits inside the check so a text-only tile has no leading
                            // gap.
                            Spacer(modifier = Modifier.width(6.dp))
                        }
                        // Both literal prefixes are removed wherever they occur in the name, not
                        // only at its start, and the result is kept to one line.
                        Text(
                            text = item.name.replace("FR| ", "").replace("FR : ", ""),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                            maxLines = 1
                        )
                    }
                }
            }
            else -> {
                // In this branch the shared state must hold a Set; it is read for display and
                // replaced on each tap.
                val item = items[position] as Category
                // The state holds the ids of the hidden categories.
                val isVisible = !(selected.value as Set<*>).contains(item.id)
                // Remembered so the same interaction source, and with it the focus state, survives
                // recomposition of this item.
                val interactionSource = remember { MutableInteractionSource() }
                // Focus, not the hidden set, drives the scale, background and border; visibility
                // only changes the name text and the badge.
                val isFocused by interactionSource.collectIsFocusedAsState()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusScale(isFocused, 1.02f)
                        .clip(ThemeColors.roundedShape(12.dp))
                        .background(if (isFocused) Color(0x33FFFFFF) else Color(0x18FFFFFF))
                        .border(
                            if (isFocused) 1.5.dp else 0.dp,
                            if (isFocused) ThemeColors.getSurfaceColor() else Color.Transparent,
                            ThemeColors.roundedShape(12.dp)
                        )
                        .focusClickable(interactionSource = interactionSource) {
                            // A new set is built with minus or plus instead of changing the old
                            // one, so the state receives a different value and its readers
                            // recompose. Example: with hidden {3}, toggling id 3 gives an empty
                            // set and toggling id 5 gives {3, 5}.
                            val hidden = selected.value as Set<*>
                            selected.value = if (item.id in hidden) hidden - item.id else hidden + item.id
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 makes the name take all width the badge leaves, which pushes the
                    // badge to the row's end.
                    Text(
                        text = item.name,
                        modifier = Modifier.weight(1f),
                        color = if (isVisible) Color.White else Color(0x77FFFFFF),
                        fontSize = 13.sp,
                        fontWeight = if (isVisible) FontWeight.SemiBold else FontWeight.Normal
                    )
                    Box(
                        modifier = Modifier
                            .clip(ThemeColors.roundedShape(6.dp))
                            .background(
                                if (isVisible) ThemeColors.getSurfaceColor().copy(alpha = 0.25f) else Color(0x33FFFFFF)
                            )
                            .border(
                                1.dp,
                                if (isVisible) ThemeColors.getSurfaceColor() else Color(0x44FFFFFF),
                                ThemeColors.roundedShape(6.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        // The badge shows the current state: "VISIBLE" when the id is not in the
                        // hidden set, "MASQUÉE" when it is.
                        Text(
                            text = if (isVisible) "VISIBLE" else "MASQUÉE",
                            color = if (isVisible) ThemeColors.getSurfaceColor() else Color(0x88FFFFFF),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
