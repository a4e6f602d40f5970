/*
 * Renders one row of a lazy list of media items as a MediaCard. invoke picks the item by index and
 * decides whether the row is selected. It flags the card when itemsState already holds a matching
 * item. It gives the shared focusRequester only to the selected row. Focus rules and click
 * handling are wrapped in remembered objects built from the constructor's state.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import app.series.GridItemClickAction
import app.playlist.PlaylistRepository
import app.replay.BackCallback
import com.zenvato.streamtv.data.model.MediaItem

class ChannelRowItem(
    private val items: List<MediaItem>,
    private val selectedId: String?,
    private val focusRequester: FocusRequester,
    private val enabled: Boolean,
    private val scrollState: BackCallback,
    private val inputMethodManager: InputMethodManager,
    private val hostView: View,
    private val navigation: PlaylistRepository,
    private val onSelect: (MediaItem, Int) -> Unit,
    private val itemsState: MutableState<List<MediaItem>>,
    private val focusTarget: FocusRequester,
    private val selectedState: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if index falls outside items, so the caller must pass indices from
        // the same list.
        val item = items[index]
        // With no selectedId, the first row counts as selected. For example, selectedId null and
        // index 0 gives true, and index 3 gives false.
        val isSelected = if (selectedId != null) item.id == selectedId else index == 0

        // True when itemsState holds this item, matched by id or by a non-blank stream URL
        val isEvent = itemsState.value.any { it.id == item.id || (it.streamUrl.isNotBlank() && it.streamUrl == item.streamUrl) }
        val name = item.name
        val iconUrl = item.iconUrl
        val currentProgram = item.currentProgram
        val nextProgram = item.nextProgram
        
        var modifier: Modifier = Modifier
        // Only selected rows get focusRequester, so requesting focus through it lands on the
        // selected row.
        if (isSelected) {
            modifier = modifier.focusRequester(focusRequester)
        }

        // Keyed only on enabled and index. A change to focusTarget or selectedState alone does not
        // build a new ChannelFocusProperties.
        val focusCallback = remember(enabled, index) {
            ChannelFocusProperties(focusTarget, enabled, index, selectedState)
        }

        // Keyed on every constructor argument, item included, so a recomposed row never keeps a
        // click action bound to a previous item.
        val onClick = remember(scrollState, inputMethodManager, hostView, navigation, item, onSelect) {
            GridItemClickAction(scrollState, inputMethodManager, hostView, navigation, item, onSelect)
        }

        MediaCard(
            title = name,
            iconUrl = iconUrl,
            currentProgram = currentProgram,
            nextProgram = nextProgram,
            isEventChannel = isEvent,
            onClick = onClick,
            modifier = modifier.focusProperties(focusCallback)
        )
    }

}
