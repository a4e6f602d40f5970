/*
 * Draws one row of the TV replay program list, built once with shared list state and callbacks,
 * then invoked per row with an item scope and an index into items. Each invocation reads the row's
 * own focus state to pick its colours and border. It attaches the shared focus requesters when the
 * row is the last played program or the first visible one. D-pad keys go to a remembered
 * ReplayProgramKeyHandler and clicks to a remembered ReplayPlayAction. The row shows start time
 * and duration, the title with an optional description, and a play badge.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.AccentBlue as accentBlue
import com.zenvato.streamtv.ui.theme.TextMutedDark as textMutedDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick

import kotlin.enums.EnumEntries

/**
 * Holds the state that every row shares, so one instance can render any row by index; items is
 * indexed directly, while filteredPrograms and the day filter values are only handed on to the key
 * handler.
 */
class ReplayProgramItem(
    private val items: List<ChannelEpgProgram>,
    private val lastPlayedFocusRequester: FocusRequester,
    private val firstVisibleProgIdx: Int,
    private val firstProgFocusRequester: FocusRequester,
    private val firstChannelFocusRequester: FocusRequester,
    private val filteredPrograms: List<ChannelEpgProgram>,
    private val dayFilters: EnumEntries<*>,
    private val dayFilterFocusRequesters: List<FocusRequester>,
    private val onBackToHeader: (() -> Unit)?,
    private val repository: PlaylistRepository,
    private val activeChannel: MediaItem?,
    private val onPlayReplay: (ChannelEpgProgram, MediaItem?) -> Unit,
    private val lastPlayedProgId: State<String?>,
    private val selectedChannelFocusRequester: FocusRequester,
    private val selectedDayFilter: MutableState<Int>,
) {

    /**
     * Declared as an operator so callers can write instance(scope, index); index must lie within
     * items, or the lookup below throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val prog = items[index]
        // Remembered per row so focus tracking survives recomposition; collecting focus as State
        // makes the row recompose whenever it gains or loses focus.
        val progInteractionSource = remember { MutableInteractionSource() }
        val progIsFocused by progInteractionSource.collectIsFocusedAsState()

        // A focused row switches to a white background, so the title below turns black and the
        // description darkens to stay readable.
        val progBg = if (progIsFocused) Color.White else Color(0x331E293B)
        val progTitleColor = if (progIsFocused) Color.Black else Color.White
        val progDescColor = if (progIsFocused) Color(0xFF334155) else textMutedDark

        // Check if this is the last played program
        val progUniqueId = "${prog.id}_${prog.startTimestamp}"
        // Matches on id plus start time, so reruns of the same program are told apart: id "abc"
        // starting at 1000 gives "abc_1000". Reading the State here recomposes the row when the
        // last played id changes, and a null id matches no row.
        val isLastPlayed = progUniqueId == lastPlayedProgId.value

        // Both requesters are optional and can sit on the same row when the last played program is
        // also the first visible one.
        val progModifier = Modifier
            .fillMaxWidth()
            .then(if (isLastPlayed) Modifier.focusRequester(lastPlayedFocusRequester) else Modifier)
            .then(if (index == firstVisibleProgIdx) Modifier.focusRequester(firstProgFocusRequester) else Modifier)

        // Rebuilt only when one of the listed keys changes; selectedChannelFocusRequester and
        // selectedDayFilter are not keys, so changing only those keeps the earlier handler.
        val progKeyHandler = remember(index, firstChannelFocusRequester, filteredPrograms, dayFilters, dayFilterFocusRequesters, onBackToHeader) {
            ReplayProgramKeyHandler(
                selectedChannelFocusRequester = selectedChannelFocusRequester,
                firstChannelFocusRequester = firstChannelFocusRequester,
                index = index,
                filteredPrograms = filteredPrograms,
                dayFilters = dayFilters,
                dayFilterFocusRequesters = dayFilterFocusRequesters,
                onBackToHeader = onBackToHeader,
                selectedDayFilter = selectedDayFilter
            )
        }
        // Keyed on prog, so when a different program lands at this index the click plays the new
        // one instead of the earlier program.
        val playAction = remember(repository, activeChannel, prog, onPlayReplay) {
            ReplayPlayAction(repository, activeChannel, prog, onPlayReplay)
        }
        // Modifier order matters: clipping comes before the background so the corners stay
        // rounded. The padding comes last so the content sits inside the focus border, which grows
        // from 1dp to 2dp when focused. The key handler sees preview key events before the
        // clickable does.
        Row(
            modifier = progModifier
                .onPreviewKeyEvent(progKeyHandler)
                .clip(RoundedCornerShape(12.dp))
                .background(progBg)
                .border(
                    width = if (progIsFocused) 2.dp else 1.dp,
                    color = if (progIsFocused) accentBlue else Color(0x22FFFFFF),
                    shape = RoundedCornerShape(12.dp)
                )
                .tvFocusableClick(
                    interactionSource = progInteractionSource,
                    onClick = playAction
                )
                .padding(14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Time column
            Column(
                modifier = Modifier.width(90.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The start time uses the accent colour, except on a focused row, where it turns
                // black against the white background.
                Text(
                    text = prog.startFormatted,
                    color = if (progIsFocused) Color.Black else accentBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // Shows the raw minute count with a suffix, so 45 becomes "45 min".
                Text(
                    text = "${prog.durationMinutes} min",
                    color = progDescColor,
                    fontSize = 11.sp
                )
            }

            // Fixed gap between the 90dp time column and the weighted content column.
            Spacer(modifier = Modifier.width(12.dp))

            // Content
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                // The title is kept to one line so every row keeps the same top layout, and long
                // titles end in an ellipsis.
                Text(
                    text = prog.title,
                    color = progTitleColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A blank description skips both the spacer and the text, so rows without one are
                // shorter.
                if (prog.description.isNotBlank()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = prog.description,
                        color = progDescColor,
                        fontSize = 11.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // Separates the content from the play badge, which takes only its natural width
            // because the content column absorbs the rest.
            Spacer(modifier = Modifier.width(16.dp))

            // Play button
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (progIsFocused) accentBlue else Color(0x33FFFFFF))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // No content description is given because the "Revoir" text beside the icon
                    // already labels the badge.
                    Icon(
                        imageVector = Icons.Default.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The badge cannot be focused by itself; activating anywhere on the row runs
                    // playAction.
                    Text(
                        text = "Revoir",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
