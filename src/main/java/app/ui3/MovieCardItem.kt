/*
 * Renders one movie card of a lazy row for a given index. It works out whether the card is the
 * selected one and whether the movie is already in favourites or the watchlist, then hands a fixed
 * size, a focus modifier and a click action to MediaCards. Focus changes go to a CardFocusHandler
 * that shares focusHistory and expanded with the row, and clicks go through DismissKeyboardAndOpen
 * to onSelect.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager

import com.zenvato.streamtv.data.model.VodMovie

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/**
 * Serves as the item content of a lazy list: Compose calls invoke with the item scope and the
 * index, so the index must fall inside items.
 */
class MovieCardItem(
    val items: List<VodMovie>,
    val selectedId: String?,
    val scrollFocusRequester: FocusRequester,
    val isScrolling: Boolean,
    val keyboardController: SoftwareKeyboardController,
    val inputMethodManager: InputMethodManager,
    val view: View,
    val onSelect: Function1<VodMovie, Unit>,
    val focusHistory: MutableState<List<String>>,
    val favoriteMovies: MutableState<List<VodMovie>>,
    val watchlistMovies: MutableState<List<VodMovie>>,
    val rowFocusRequester: FocusRequester,
    val expanded: MutableState<String>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val item = this.items[index]
        // Without a selected id, the first card takes focus when nothing was focused before
        val isSelectedMovie = if (selectedId != null) {
            item.id == selectedId
        } else {
            focusHistory.value.isEmpty() && index == 0
        }
        // A movie counts as listed if it matches by id, by streamIdInt (only when the item's own
        // streamIdInt is non-null, so two nulls never match), or by name ignoring case, so "Dune"
        // matches "DUNE"; the watchlist is scanned only when no favourite matched.
        val inMyList = favoriteMovies.value.any {
            it.id == item.id ||
                    (item.streamIdInt != null && it.streamIdInt == item.streamIdInt) ||
                    it.name.equals(item.name, ignoreCase = true)
        } || watchlistMovies.value.any {
            it.id == item.id ||
                    (item.streamIdInt != null && it.streamIdInt == item.streamIdInt) ||
                    it.name.equals(item.name, ignoreCase = true)
        }
        val label = item.name
        val posterUrl = item.posterUrl
        val rating = item.rating
        val cardWidth = 130.dp
        val cardHeight = 190.dp
        // Only the selected card gets scrollFocusRequester attached, so a request on it lands on
        // that card alone.
        val baseModifier: Modifier = if (isSelectedMovie) {
            Modifier.focusRequester(scrollFocusRequester)
        } else {
            Modifier
        }
        // Keyed only on isScrolling and index, so a new rowFocusRequester, focusHistory or
        // expanded object is not picked up until one of those two changes.
        val focusHandler = remember(isScrolling, index) {
            CardFocusHandler(rowFocusRequester, isScrolling, index, focusHistory, expanded)
        }
        val modifier = baseModifier.onFocusChanged(focusHandler)
        // Rebuilt whenever any key changes, including a different item at this index, so the click
        // always opens the movie currently shown.
        val action = remember(keyboardController, inputMethodManager, view, onSelect, item) {
            DismissKeyboardAndOpen(keyboardController, inputMethodManager, view, onSelect, item, 1)
        }
        MediaCards(
            title = label,
            posterUrl = posterUrl,
            rating = rating,
            isInMyList = inMyList,
            width = cardWidth,
            height = cardHeight,
            modifier = modifier,
            onClick = action
        )
    }
}
