/*
 * Renders one row of a lazy list in one of two forms, chosen by the constructor used: a scheduled
 * DVR entry with a cancel button, or a selectable category chip. The six property fields after
 * kind are typed Any and shared between the two forms, so invoke reads kind first and then casts
 * each field to the type that constructor stored. A list or argument of the wrong type therefore
 * fails with a ClassCastException only when a row is composed. invoke takes the item's index from
 * the LazyItemScope caller, and the index must lie within entries.
 */
package app.recordings.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import com.zenvato.streamtv.data.model.Category
import actions.ItemAction
import app.player.CategoryLoadAction
import app.dvr.DvrSchedule
import o4.B_2
import app.playlist.PlaylistRepository
import theme.Accent
import theme.CardBackground
import theme.TextSecondary

class ListItemContent {
    // 0 = scheduled recording row, 1 = category chip
    private val kind: Int
    /**
     * Holds DvrSchedule items for kind 0 or Category items for kind 1; elements are cast per row.
     */
    private val entries: List<*>
    private val compact: Boolean
    /**
     * Holds the first row's FocusRequester for kind 0, or the B_2 value for kind 1.
     */
    private val callbackOrModifier: Any
    /**
     * Holds the FocusRequester used when moving up from the first row for kind 0, or the
     * PlaylistRepository for kind 1.
     */
    private val extraModifier: Any
    /**
     * Holds the Context for kind 0, or the selected-category state for kind 1.
     */
    private val state: Any
    /**
     * Holds the SimpleDateFormat for kind 0, or the category state handed to CategoryLoadAction
     * for kind 1.
     */
    private val formatter: Any

    constructor(
        list: List<*>,
        scope: B_2,
        repository: PlaylistRepository,
        compact: Boolean,
        selectedCategoryId: MutableState<String?>,
        categoryState: MutableState<*>
    ) {
        kind = 1
        entries = list
        callbackOrModifier = scope
        extraModifier = repository
        this.compact = compact
        state = selectedCategoryId
        formatter = categoryState
    }

    constructor(
        list: List<*>,
        compact: Boolean,
        focusRequester: FocusRequester,
        upFocusRequester: FocusRequester,
        context: Context,
        format: SimpleDateFormat
    ) {
        kind = 0
        entries = list
        this.compact = compact
        callbackOrModifier = focusRequester
        extraModifier = upFocusRequester
        state = context
        formatter = format
    }

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        if (kind == 0) {
            val entry = entries[index] as DvrSchedule
            // Only the first row in compact mode gets the focus wiring: compact with index 0 is
            // wired, while index 1, or compact false, gets a plain Modifier and a null up action.
            val focusable = compact && index == 0
            val fmt = formatter as SimpleDateFormat
            // Both times go through the same formatter, so the row shows whatever pattern and time
            // zone the caller set on it.
            val start = fmt.format(Date(entry.startAtMs))
            val end = fmt.format(Date(entry.endAtMs))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(CardBackground)
                    .padding(14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "⏰ ${entry.programTitle}",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text("${entry.channelName} • $start → $end", color = TextSecondary, fontSize = 12.sp)
                }
                val context = state as Context
                ActionButton(
                    "Annuler",
                    Color(0xFF475569),
                    if (focusable) Modifier.focusRequester(callbackOrModifier as FocusRequester) else Modifier,
                    if (focusable) {
                        val upFocus = extraModifier as FocusRequester
                        // Keyed on the requester, so recomposition reuses the same action object
                        // until a different requester is passed.
                        remember(upFocus) { FocusRequestAction(0, upFocus) }
                    } else {
                        null
                    },
                    remember(context, entry) { ItemAction(context, entry, 7) }
                )
            }
        } else {
            val category = entries[index] as Category
            val activeState = state as MutableState<*>
            // The cast means the selection state must hold a String or null, and any other value
            // type throws here.
            val activated = category.id == activeState.value as String?
            val scopeRef = callbackOrModifier as B_2
            val repository = extraModifier as PlaylistRepository

            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (activated) Accent else Color(0x28FFFFFF))
                    .clickable(
                        onClick = remember(scopeRef, repository, category) {
                            // The remember keys are the B_2 value, the repository and the
                            // category, so a chip gets a new click action only when one of these
                            // changes.
                            CategoryLoadAction(scopeRef, formatter as MutableState<*>, repository, category, 0)
                        }
                    )
                    .padding(
                        horizontal = if (compact) 14.dp else 10.dp,
                        vertical = if (compact) 7.dp else 4.dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Compact chips use 12 sp text and 14×7 dp padding, while others use 11 sp and
                // 10×4 dp, so both the chip and its text shrink together.
                Text(
                    category.name,
                    color = if (activated) Color.White else Color(0xCCFFFFFF),
                    fontSize = if (compact) 12.sp else 11.sp,
                    fontWeight = if (activated) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}
