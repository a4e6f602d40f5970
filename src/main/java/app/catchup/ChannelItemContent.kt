/*
 * Renders one focusable, clickable row of a channel list, styled by whether the row holds key
 * focus or matches the item in focusedItemState. The caller's FocusRequesters are attached to the
 * row at selectedIndex and to the matching row. D-pad key-downs write focusedIndexState before
 * handing focus to a callback or to keyFocusRequester, or they move focus through the per-index
 * upTargets and downTargets lists. A click stores the item in focusedItemState and sets hoverState
 * to true; the row then shows a logo or a placeholder icon, a cleaned name and a replay-days
 * label.
 */
package app.catchup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.MediaItem
import app.i18n.LanguageSupport
import com.zenvato.streamtv.ui.theme.AccentBlue

// Content of one row of the channel list, shown for the item at the given index.
internal class ChannelItemContent(
    private val items: List<MediaItem>,
    private val selectedIndex: Int,
    private val initialFocusRequester: FocusRequester,
    private val focusRequester: FocusRequester,
    private val upTargets: List<FocusRequester?>,
    private val onFocusChange: () -> Unit,
    private val focusedIndexState: MutableState<Int?>,
    private val downTargets: List<FocusRequester?>,
    private val focusedItemState: MutableState<MediaItem?>,
    private val keyFocusRequester: FocusRequester,
    private val hoverState: MutableState<Boolean>,
) {
    /**
     * Builds one row for items[index]; an index outside items throws from the list access. The row
     * recomposes when focus changes or when focusedItemState changes.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Matches by id rather than by instance, so a new MediaItem object with the same id still
        // shows as selected.
        val isSelected = item.id == focusedItemState.value?.id
        // The remembered source is the one passed to clickable below, so the focus state read here
        // comes from the row's own clickable focus.
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        // Focus wins over selection: a focused row is white with black text even when it is also
        // selected.
        val backgroundColor = when {
            isFocused -> Color.White
            isSelected -> Color(0x38FFFFFF)
            else -> Color.Transparent
        }
        val textColor = when {
            isFocused -> Color.Black
            isSelected -> Color.White
            else -> Color(0xDDFFFFFF)
        }
        // When index equals selectedIndex and the item is also selected, both requesters attach to
        // the same row, and either one can focus it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (index == selectedIndex) Modifier.focusRequester(initialFocusRequester) else Modifier)
                .then(if (isSelected) Modifier.focusRequester(focusRequester) else Modifier)
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    // Returning true consumes the key; returning false lets the default focus
                    // search move focus instead.
                    when (event.key) {
                        // The index is stored before onFocusChange runs, so the callback can
                        // already read which row it came from.
                        Key.DirectionLeft -> {
                            focusedIndexState.value = index
                            onFocusChange()
                            true
                        }
                        // The index is stored here too, so focus can later come back to this row
                        // from keyFocusRequester.
                        Key.DirectionRight -> {
                            focusedIndexState.value = index
                            keyFocusRequester.requestFocus()
                            true
                        }
                        Key.DirectionUp -> {
                            // getOrNull gives null both for a null entry and for a list shorter
                            // than items, and either case falls back to default navigation.
                            val target = upTargets.getOrNull(index)
                            if (target != null) {
                                target.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        Key.DirectionDown -> {
                            // Same rule as Up: no target at this index means the key is not
                            // consumed.
                            val target = downTargets.getOrNull(index)
                            if (target != null) {
                                target.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        else -> false
                    }
                }
                .clip(RoundedCornerShape(12.dp))
                .background(backgroundColor)
                .border(
                    if (isFocused) 2.dp else 0.dp,
                    if (isFocused) AccentBlue else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Clicking only updates shared state; it does not move focus or call
                    // onFocusChange.
                    focusedItemState.value = item
                    hoverState.value = true
                }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The URL is copied to a local val so it can be checked for null and for blank text
            // before use.
            val iconUrl = item.iconUrl
            if (iconUrl != null && !iconUrl.isBlank()) {
                AsyncImage(
                    model = item.iconUrl,
                    contentDescription = item.name,
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(6.dp)),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Placeholder shown when the URL is null, empty or only whitespace, with the same
                // 34dp size and corner radius as the logo so rows stay aligned.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0x33FFFFFF)),
                    contentAlignment = Alignment.Center
                ) {
                    // The tint flips to black on focus so the icon stays visible against the white
                    // focused background.
                    Icon(
                        imageVector = Icons.Filled.Tv,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (isFocused) Color.Black else Color.White
                    )
                }
            }
            // Column.weight(1f) gives the texts the rest of the width, and that bound is what lets
            // the name's ellipsis take effect.
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                // Both markers are removed wherever they occur in the name, not only at the start:
                // "FR| TF1" becomes "TF1".
                Text(
                    text = item.name.replace("FR| ", "").replace("FR : ", ""),
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = if (!isSelected && !isFocused) FontWeight.Normal else FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // All six candidates hold the same archiveDurationDays number and differ only in
                // wording and suffix; with 7 days, the first candidate is "Replay 7j".
                Text(
                    text = LanguageSupport.select(
                        "Replay " + item.archiveDurationDays + "j",
                        "Replay " + item.archiveDurationDays + "d",
                        "Replay " + item.archiveDurationDays + "d",
                        "Replay " + item.archiveDurationDays + "T",
                        "Replay " + item.archiveDurationDays + "g",
                        "\u0625\u0639\u0627\u062f\u0629 " + item.archiveDurationDays + " \u064a\u0648\u0645"
                    ),
                    color = if (isFocused) Color(0xFF1E293B) else AccentBlue,
                    fontSize = 10.sp
                )
            }
        }
    }
}
