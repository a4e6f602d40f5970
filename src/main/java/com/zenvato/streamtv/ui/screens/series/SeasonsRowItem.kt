/*
 * Draws the season picker as one lazy-list item: a rounded, bordered strip holding a horizontal
 * row with one capsule per season string, followed by an 18 dp gap. The selection lives in the
 * shared mutable state. A capsule shows as selected when its season equals the state's value, and
 * clicking it writes that season back, which recomposes the row. Each capsule gets its focus rules
 * from SeasonFocusProperties, built from its index and the full season list.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class SeasonsRowItem(
    private val availableSeasons: List<String>,
    private val selectedSeasonKey: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(28.dp))
                            .background(Color(0xAA141720))
                            .border(1.dp, Color(0x24FFFFFF), RoundedCornerShape(28.dp))
                            .padding(horizontal = 8.dp, vertical = 6.dp)
                    ) {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // An empty season list leaves an empty strip, still followed by the
                            // spacer.
                            itemsIndexed(availableSeasons) { index, season ->
                                val label = "Saison $season"; val isSelected = season == selectedSeasonKey.value
                                NetflixSeasonCapsuleItem(
                                    label,
                                    isSelected,
                                    Modifier.focusProperties(
                                        SeasonFocusProperties(
                                            index,
                                            availableSeasons
                                        )
                                    )
                                ) { selectedSeasonKey.value = season }
                            }
                        }
                    }; Spacer(modifier = Modifier.height(18.dp))
    }
}
