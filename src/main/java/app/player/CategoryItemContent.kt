/*
 * Draws one category entry of a lazy list. It gets the category at the given index, looks up its
 * number in the shared id-to-number map, and marks the entry as selected when its id matches the
 * id held in selectedIdState. Only the entry at selectedPosition gets focus requesters attached,
 * so focus can be moved to it. A key handler and a focus handler are each kept with remember. They
 * receive the same MutableState holders this method reads, so a value either handler writes there
 * is read again on the next recomposition.
 */
package app.player

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.media3.exoplayer.ExoPlayer
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope

internal class CategoryItemContent(
    private val categories: List<Category>,
    private val selectedPosition: Int,
    private val focusedModifier: FocusRequester?,
    private val unfocusedModifier: FocusRequester,
    private val fallbackModifier: FocusRequester?,
    private val defaultModifier: FocusRequester,
    private val isSelectable: Boolean,
    private val itemIds: List<String>,
    private val title: String,
    private val isLive: Boolean,
    private val isFocusedState: MutableState<Boolean>,
    private val onSelect: CoroutineScope,
    private val channels: List<String>,
    private val player: ExoPlayer,
    private val playerState: PlaylistRepository,
    private val context: Context,
    private val selectedIdState: MutableState<String?>,
    private val focusRequester: LazyListState,
    private val itemsByCategory: MutableState<Map<String, Int>>,
    private val channelsState: MutableState<List<String>>,
    private val itemModifier: FocusRequester,
    private val focusedState: MutableState<String?>,
    private val onFocusChanged: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // categories[index] throws when index is out of range, so the item count given to the lazy
        // list must not exceed categories.size.
        val category = categories[index]
        // Null when the map has no entry for this category id; the null is passed on to
        // CategoryThemeProvider as is.
        val items = itemsByCategory.value[category.id]
        // Reading selectedIdState.value inside a composable subscribes this entry to it, so
        // changing the selected id recomposes every visible entry and moves the highlight.
        val isSelected = category.id == selectedIdState.value
        // For example, with selectedPosition 3 only the fourth entry gets requesters; every other
        // entry uses a bare Modifier.
        val shouldApplyModifier = index == selectedPosition
        // Falls back to unfocusedModifier when focusedModifier is null, so the selected entry
        // always gets a requester.
        val requester = focusedModifier ?: unfocusedModifier
        // The selected item takes the row's focus requester; with no channels it also takes the fallback one
        val baseModifier = (if (shouldApplyModifier) Modifier.focusRequester(requester) else Modifier).then(
            if (shouldApplyModifier && channelsState.value.isEmpty()) {
                // A non-null fallbackModifier wins; otherwise defaultModifier is used.
                Modifier.focusRequester(fallbackModifier ?: defaultModifier)
            } else {
                Modifier
            }
        )
        // The handler is rebuilt only when one of these keys changes; otherwise the same instance
        // is kept across recompositions.
        val handleClick = remember(
            index, isSelectable, scope, itemIds, title, isLive, isFocusedState, onSelect, fallbackModifier, channels
        ) {
            CategoryItemClickAction(
                index,
                isSelectable,
                scope,
                itemIds,
                title,
                isLive,
                onSelect,
                channels,
                itemModifier,
                isFocusedState,
                focusedState,
                fallbackModifier,
                defaultModifier,
            )
        }
        // onKeyEvent only sees key events while this entry or one of its children has focus.
        val modifier = baseModifier.onKeyEvent(handleClick)
        val handleFocus = remember(
            category,
            scope,
            player,
            playerState,
            context,
            selectedIdState,
            onSelect,
            focusRequester,
            title,
            isLive,
            isFocusedState,
            fallbackModifier,
        ) {
            // This handler is rebuilt only when one of the keys above changes.
            CategoryItemFocusAction(
                category,
                scope,
                playerState,
                context,
                onSelect,
                player,
                selectedIdState,
                onFocusChanged,
                focusedState,
                title,
                isLive,
                fallbackModifier,
                defaultModifier,
                focusRequester,
                isFocusedState,
            )
        }
        CategoryThemeProvider(
            category,
            isSelected,
            items,
            handleFocus,
            modifier,
        )
    }
}
