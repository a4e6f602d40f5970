/*
 * Composable for one lazy-list item that shows a films header with a live count, a 10 dp gap and
 * then a nested LazyColumn of films. The nested list is scrolled through fieldState, and its rows
 * are built by a FilmsListContent instance. That instance receives the films list, the search text
 * and query state, both focus requesters and the input-method and view handles. Focus handling on
 * the nested list is attached only when focusEnabled is true.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.films.FilmsListContent

class FilmsListItem(
    private val focusEnabled: Boolean,
    private val fieldState: LazyListState,
    private val searchQuery: String,
    private val queryState: MutableState<String>,
    private val focusState: MutableState<Boolean>,
    private val focusManager: C0.d1_2,
    private val inputMethodManager: InputMethodManager,
    private val hostView: View,
    private val onFocusProperties: (FocusProperties) -> Unit,
    private val filmsState: MutableState<List<Any>>,
    private val focusRequester: FocusRequester,
    private val listState: MutableState<Any>,
    private val secondaryFocusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The count is read from filmsState during composition, so the header recomposes when the
        // list changes; for example, 12 entries show as "Films (12)".
        Text(
            "Films (${filmsState.value.size})",
            color = j0.v_2.c,
            fontSize = 18.sp,
            fontWeight = P0.k_2.f_3,
        )
        Spacer(androidx.compose.foundation.layout.c_2.g(Modifier, 10.dp))
        var modifier: Modifier = Modifier
        if (focusEnabled) {
            // remember keeps one MergedCallbacks instance across recompositions; when focusEnabled
            // is false the plain Modifier is used and no callback is attached.
            modifier = androidx.compose.ui.focus.a_2.a(modifier, remember { MergedCallbacks(9) })
        }
        // The content builder is remembered against eight keys. filmsState, focusRequester,
        // listState and secondaryFocusRequester are not among them, so the builder keeps the
        // instances it captured until one of those keys changes.
        LazyColumn(
            modifier,
            fieldState,
            verticalArrangement = Arrangement.spacedBy(14.dp),
            content = remember(
                searchQuery,
                queryState,
                focusState,
                focusEnabled,
                focusManager,
                inputMethodManager,
                hostView,
                onFocusProperties,
            ) {
                FilmsListContent(
                    filmsState,
                    searchQuery,
                    focusRequester,
                    focusEnabled,
                    focusManager,
                    inputMethodManager,
                    hostView,
                    onFocusProperties,
                    listState,
                    queryState,
                    focusState,
                    secondaryFocusRequester,
                )
            },
        )
    }
}
