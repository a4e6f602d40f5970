/*
 * Renders one category pill for each lazy-list index from items, styling it by comparing its id
 * with the shared selectedCategoryId state. A click writes that state and then launches
 * loadChannels in the caller's scope, so the pills restyle on recomposition while the channels
 * load.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.AccentBlue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Item content of the guide's category list: a pill button that selects its category
// and starts loading that category's channels on click.
class CategoryItemContent(
    private val items: List<Category>,
    private val scope: CoroutineScope,
    private val repository: PlaylistRepository,
    private val selectedCategoryId: MutableState<String?>
) {
    /**
     * This is an extension on LazyItemScope, so it can be called inside a lazy list's item lambda.
     * The index must fall within items, or the lookup throws.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val category = items[index]
        // Reading .value during composition subscribes this pill to the state, so every pill
        // restyles whenever the selection changes.
        val isSelected: Boolean = category.id == selectedCategoryId.value
        // Colors are ARGB, so unselected pills get a translucent white background.
        val bg: Color = if (isSelected) AccentBlue else Color(0x28FFFFFF)
        val fg = if (isSelected) Color.White else Color(0xCCFFFFFFL)
        val weight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(18.dp))
                .background(bg)
                .clickable {
                    // The selection is set before loading starts, so the pill highlights at once
                    // without waiting for loadChannels.
                    selectedCategoryId.value = category.id
                    scope.launch { repository.loadChannels(category.id) }
                }
                .padding(horizontal = 14.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = category.name,
                color = fg,
                fontSize = 12.sp,
                fontWeight = weight
            )
        }
    }
}
