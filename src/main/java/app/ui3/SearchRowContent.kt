/*
 * Adds one lazy-list row per element of the list held in query. Keys come from K1.v_2 over
 * ItemKeyLambda(0), and each row is drawn by a SearchItemContent that receives the list, the focus
 * and input-method objects, the repository, innerContent and query itself.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import app.playlist.PlaylistRepository

class SearchRowContent(
    val query: Q.c0_2<*>,
    val hint: String,
    val focusState: h0.o_2,
    val expanded: Boolean,
    val focusHolder: C0.d1_2,
    val inputMethodManager: InputMethodManager,
    val anchorView: View,
    val repository: PlaylistRepository,
    val innerContent: (Any, Any) -> Unit,
    val focusRequester: Q.c0_2<*>,
    val onSubmit: h0.o_2,
) : (A.j) -> Unit {
    override fun invoke(lazyList: A.j) {
        val defaults = SearchDefaults.defaultValue
        // query must hold a List, so a null or non-list value throws here. An empty list adds no
        // rows.
        val list = query.value as List<*>
        val keySelector = ItemKeyLambda(0)
        val size = list.size
        val key = K1.v_2(keySelector, list, 24)
        val contentType = ListIndexLambda(list, 8)
        val itemContent = SearchItemContent(list, hint, focusState, expanded, focusHolder, inputMethodManager, anchorView, repository, innerContent, focusRequester, onSubmit, query)
        lazyList.d0(size, key, contentType, Y.b_2(-1091073711, itemContent, true))
    }
}
