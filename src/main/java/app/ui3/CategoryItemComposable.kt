/*
 * Renders one row of a category list, looked up by index in `categories`, with its label and four
 * action buttons. The hidden look comes from whether the category's id is in `hiddenIdsState`. The
 * buttons hand their work to action objects: visibility goes to `navigator`, editing goes to
 * `renameState` and `selectedState`, and moving up or down goes to `items`, `order`, `context` and
 * `reorderState`. Each action object is memoised with `remember`, so it is rebuilt only when its
 * keys change.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.editing.CategoryEditAction
import app.media.MediaTypeParser
import app.playlist.PlaylistRepository
import app.settings.CategoryAction
import com.zenvato.streamtv.data.model.Category

/**
 * Holds everything a row's actions need. `invoke` is called once per list index, so one instance
 * serves every row.
 */
class CategoryItemComposable(
    private val categories: List<Category>,
    private val hiddenIdsState: MutableState<Set<String>>,
    private val navigator: PlaylistRepository,
    private val items: List<Category>,
    private val order: ArrayList<Category>,
    private val context: Context,
    private val renameState: MutableState<Category?>,
    private val selectedState: MutableState<Category?>,
    private val reorderState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // `p2` must be a valid index into `categories`, otherwise this throws. The `p1` scope is
        // not used.
        val cat = categories[p2]
        // Reading `hiddenIdsState.value` during composition makes this row recompose whenever the
        // hidden set is replaced.
        val hidden = hiddenIdsState.value.contains(cat.id)
        // Hidden rows get a different background colour, and their text colour uses 0.45 as its
        // first argument.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color(if (hidden) 0xFF0E111B else 0xFF141926))
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The suffix is appended only for hidden categories.
            val labelSuffix = if (hidden) " (Masquée)" else ""
            // The numbering is 1-based: index 0 with name "News" shows "1. News", or "1. News
            // (Masquée)" when hidden. The weight lets the label take the space left over by the
            // buttons, and a long name is cut to one line.
            Text(
                text = "${p2 + 1}. ${cat.name}$labelSuffix",
                modifier = Modifier.weight(1f),
                color = if (hidden) j0.v_2.c(0.45f, j0.v_2.c) else j0.v_2.c,
                fontSize = 12.sp,
                fontWeight = P0.k_2.d,
                maxLines = 1,
            )
            val eyeLabel = if (hidden) "🙈" else "👁️"
            // Keyed on `navigator` and `cat`, so a row reused for another category gets a fresh
            // toggle bound to that category.
            val onToggle = remember(navigator, cat) { CategoryAction(navigator, cat, 5) }
            // The current `hidden` value is passed as the button's second argument, next to the
            // emoji that shows the state.
            MediaTypeParser.IconLabelButton(eyeLabel, hidden, onToggle)
            // The edit action gets the category plus the rename and selection states, which it can
            // set for an edit UI to react to.
            val onEdit = remember(cat) { CategoryEditAction(cat, renameState, selectedState, 6) }
            MediaTypeParser.IconLabelButton("✏️", false, onEdit)
            // 0 moves the category up, 1 moves it down
            val onMoveUp = remember(items, p2, order, cat, context) {
                CategoryMoveAction(items, p2, order, cat, context, reorderState, 0)
            }
            MediaTypeParser.IconLabelButton("⬆️", false, onMoveUp)
            val onMoveDown = remember(items, p2, order, cat, context) {
                CategoryMoveAction(items, p2, order, cat, context, reorderState, 1)
            }
            MediaTypeParser.IconLabelButton("⬇️", false, onMoveDown)
        }
    }
}
