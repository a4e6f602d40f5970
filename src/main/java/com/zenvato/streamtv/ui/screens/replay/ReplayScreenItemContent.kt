/*
 * Draws one channel row of a lazy list: the class holds the channel list, focus requesters and
 * shared screen state, and invoke renders the row at a given index. Whether the row is selected
 * comes from comparing its channel id with the one in selectedChannel, and whether it is focused
 * comes from an interaction source local to the row. Focus takes precedence over selection when
 * choosing the background, border, text colour and weight. Key presses go to a
 * ReplayScreenPreviewKeyHandler and clicks to a ReplayScreenItemClick that receives
 * selectedChannel and isFocusInPrograms, so changes to the selection reach the rest of the screen
 * through these MutableState holders.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import com.zenvato.streamtv.ui.theme.AccentBlue as accentBlue

/**
 * Rangée d'une chaîne dans la liste de gauche (Replay).
 * Logo (ou icône TV par défaut) + nom de la chaîne + "Replay Nj".
 * Sélection persistante (fond blanc subtil).
 */
internal class ReplayScreenItemContent(
    private val items: List<MediaItem>,
    private val firstVisibleChannelIdx: Int,
    private val firstChannelFocusRequester: FocusRequester,
    private val selectedChannelFocusRequester: FocusRequester,
    private val dayFilterFocusRequesters: List<FocusRequester>,
    private val onBackToHeader: () -> Unit,
    private val replayChannels: State<List<MediaItem>>,
    private val filteredPrograms: List<MediaItem>,
    private val selectedChannel: MutableState<MediaItem?>,
    private val firstProgFocusRequester: FocusRequester,
    private val isFocusInPrograms: MutableState<Boolean>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, otherwise the lookup throws.
        val channel = items[index]
        // When nothing is selected the right side is null, so a row counts as selected only when
        // its id equals the selected channel's id.
        val isSelected = channel.id == selectedChannel.value?.id

        // remember keeps the same interaction source across recompositions, so isFocused does not
        // reset each time the row redraws.
        val interaction = remember { MutableInteractionSource() }
        val isFocused by interaction.collectIsFocusedAsState()

        // Focus is tested first, so a row that is both focused and selected shows the solid white
        // background, not the subtle one.
        val bg = when {
            isFocused -> Color.White          // Focus = blanc pur (solid)
            isSelected -> Color(0x38FFFFFF)   // Sélection persistante = blanc subtil
            else -> Color.Transparent
        }
        // Each text colour matches the background above: black on the white focused row, white or
        // near-white on the translucent or transparent ones.
        val textColor = when {
            isFocused -> Color.Black
            isSelected -> Color.White
            else -> Color(0xDDFFFFFF)
        }

        // Modifier order matters. The focus requesters and key handler are attached to the whole
        // row, the background is clipped to the rounded shape, and padding comes last so it lies
        // inside the background and the clickable area. A row that is both the first visible and
        // the selected one is attached to both requesters.
        var rowModifier = Modifier
            .fillMaxWidth()
            .let { if (index == firstVisibleChannelIdx) it.focusRequester(firstChannelFocusRequester) else it }
            .let { if (isSelected) it.focusRequester(selectedChannelFocusRequester) else it }
            .onPreviewKeyEvent(
                remember(index, dayFilterFocusRequesters, onBackToHeader, replayChannels, filteredPrograms) {
                    // The handler is rebuilt only when one of the remember keys changes; the click
                    // handler below is likewise rebuilt only when the channel changes.
                    ReplayScreenPreviewKeyHandler(index, dayFilterFocusRequesters, onBackToHeader, filteredPrograms, firstProgFocusRequester, replayChannels)
                }
            )
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .border(
                width = if (isFocused) 2.dp else 0.dp,
                color = if (isFocused) accentBlue else Color.Transparent,
                shape = RoundedCornerShape(12.dp)
            )
            .tvFocusableClick(
                interactionSource = interaction,
                onClick = remember(channel) { ReplayScreenItemClick(channel, selectedChannel, isFocusInPrograms) }
            )
            .padding(horizontal = 12.dp, vertical = 8.dp)

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Logo ou icône TV par défaut
            if (!channel.iconUrl.isNullOrBlank()) {
                // The logo is shown only when iconUrl is neither null nor blank; Fit scales the
                // whole logo to fit inside the 34dp square.
                AsyncImage(
                    model = channel.iconUrl,
                    contentDescription = channel.name,
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(6.dp)),
                    contentScale = ContentScale.Fit
                )
            } else {
                // The fallback tile has the same 34dp size as the logo, so the names line up
                // whether or not a logo exists.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0x33FFFFFF)),
                    contentAlignment = Alignment.Center
                ) {
                    // The tint follows focus so the icon stays visible on the white focused
                    // background; it has no content description because the channel name follows
                    // as text.
                    Icon(
                        imageVector = Icons.Default.Tv,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (isFocused) Color.Black else Color.White
                    )
                }
            }
            Spacer(Modifier.width(10.dp))

            // Texte — bold si sélectionné ou focus
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Every occurrence of both prefixes is removed, for example "FR| News" becomes
                // "News"; the name is cut to one line with an ellipsis.
                Text(
                    text = channel.name.replace("FR| ", "").replace("FR : ", ""),
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // With archiveDurationDays of 7 this reads "Replay 7j"; the dark colour on focus
                // keeps it readable on white.
                Text(
                    text = "Replay ${channel.archiveDurationDays}j",
                    color = if (isFocused) Color(0xFF1E293B) else accentBlue,
                    fontSize = 10.sp
                )
            }
        }
    }
}
