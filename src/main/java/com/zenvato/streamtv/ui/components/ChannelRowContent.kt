/*
 * Renders a titled horizontal row of live-channel cards as one lazy-list item, marks favorites and
 * sets D-pad focus limits. The constructor captures the channels, the favorites state, the
 * keyboard handles and the focus requester, and Content reads them while composing. A card click
 * hides the keyboard, calls onDismiss, then calls onPlayChannel with the channel's name and stream
 * URL.
 */
package com.zenvato.streamtv.ui.components

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.MediaItem

internal class ChannelRowContent(
    private val filteredChannels: List<MediaItem>,
    private val isChannelsLast: Boolean,
    private val lastSelectedItemId: String?,
    private val favoriteChannels: State<List<MediaItem>>,
    private val keyboardController: SoftwareKeyboardController?,
    private val imm: InputMethodManager?,
    private val view: View,
    private val onDismiss: () -> Unit,
    private val onPlayChannel: (String, String) -> Unit,
    private val resultsFocusRequester: FocusRequester,
) {

    @Composable
    fun LazyItemScope.Content() {
        // The header shows the size of filteredChannels, so an empty list still renders a title
        // ending in (0).
        Text(
            text       = "Chaînes en Direct (${filteredChannels.size})",
            color      = Color.White,
            fontSize   = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(10.dp))
        // When channels are the last section, cancelling down on the row keeps D-pad focus from
        // moving below it.
        LazyRow(
            modifier = if (isChannelsLast) Modifier.focusProperties { down = FocusRequester.Cancel } else Modifier,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Keys must be unique within the row, so two channels that share an id would clash.
            itemsIndexed(filteredChannels, key = { _, ch -> "ch_${ch.id}" }) { index, ch ->
                val isTarget = if (lastSelectedItemId != null) ch.id == lastSelectedItemId else index == 0
                // A channel counts as a favorite by equal id or equal stream URL. The isNotBlank
                // check stops two channels with blank URLs from matching each other.
                val isFav = favoriteChannels.value.any { it.id == ch.id || (it.streamUrl.isNotBlank() && it.streamUrl == ch.streamUrl) }
                TvChannelCard(
                    name        = ch.name,
                    logoUrl     = ch.iconUrl,
                    currentProgram = ch.currentProgram,
                    nextProgram = ch.nextProgram,
                    isFavorite  = isFav,
                    modifier    = (if (isTarget) Modifier.focusRequester(resultsFocusRequester) else Modifier)
                        .focusProperties {
                            if (isChannelsLast) down = FocusRequester.Cancel
                            // With a single channel, index 0 is also lastIndex, so both left and
                            // right are cancelled.
                            if (index == 0) left = FocusRequester.Cancel
                            if (index == filteredChannels.lastIndex) right = FocusRequester.Cancel
                        },
                    onClick     = {
                        keyboardController?.hide()
                        imm?.hideSoftInputFromWindow(view.windowToken, 0)
                        onDismiss()
                        onPlayChannel(ch.name, ch.streamUrl)
                    }
                )
            }
        }
    }
}
