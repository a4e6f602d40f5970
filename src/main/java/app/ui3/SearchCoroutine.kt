/*
 * Copies newly passed search results into the screen's state holders, then decides whether and how
 * to restore the selection. Loading or error passes only record those flags. Other passes
 * overwrite the stored query, selected id and flags before branching. An empty list sends focus to
 * the retry requester. The first pass places the selection on the target item or at the top. Later
 * passes call animateScrollSequence only after a change or after a loading/error phase ends.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.SearchCoroutine(
    showLoading: Boolean, showError: Boolean,
    query: String?, lastSelectedId: String?, items: List<LoadCategoriesContinuation>, targetId: String?, pageSize: Int,
    queryState: MutableState<String?>, expandedState: MutableState<Boolean?>, loadingState: MutableState<Boolean?>,
    errorState: MutableState<Boolean?>, selectedIdState: MutableState<String?>, onRetry: FocusRequester,

    rowState: MutableIntState,
    columnState: MutableIntState,
    scrollState: MutableIntState,
    scrollToTopState: MutableState<Boolean?>,
    selectedItemState: MutableState<LoadCategoriesContinuation?>,
    selectedName: String?, onSearch: FocusRequester, onClear: FocusRequester,
    sections: List<Any>, listState: Any, scope: List<Any>
) {
    // While loading or showing an error, the stored query and selected id stay untouched, so the
    // next pass still compares against the old values; a changed query only forces expansion.
    if (showLoading || showError) {
        if (queryState.value != null && queryState.value != query) expandedState.value = true
        loadingState.value = showLoading; errorState.value = showError
        return
    }
    // These flags must be read before the states are overwritten below; a null stored selected id
    // marks the first completed pass.
    val isInitialLoad = selectedIdState.value == null
    val queryChanged = queryState.value != null && queryState.value != query
    val selectedIdChanged = selectedIdState.value != null && selectedIdState.value != lastSelectedId
    // Because loading and error passes returned early, these are true only when a stored flag is
    // still true from an earlier pass.
    val wasLoading = loadingState.value == true && !showLoading
    val wasError = errorState.value == true && !showError
    if (queryChanged) expandedState.value = true
    queryState.value = query; selectedIdState.value = lastSelectedId; loadingState.value = false; errorState.value = false

    // Nothing can be selected, so focus goes to retry; any throwable from requestFocus is ignored.
    if (items.isEmpty()) {
        try { onRetry.requestFocus() } catch (_throwable: Throwable) { }
        return
    }
    if (isInitialLoad) {
        var newIndex = -1
        if (targetId != null) {
            var idx = 0
            // Linear search for the first item whose id equals targetId; newIndex stays -1 when
            // targetId is null or unmatched.
            for (it in items) { if (it.id == targetId) { newIndex = idx; break }; idx++ }
        }
        if (newIndex >= 0) {
            // Splits the flat index into page and position: with pageSize 10, index 23 gives 2 and
            // 3.
            setSelectedIndex(newIndex / pageSize, rowState); updateSelectedIndex(newIndex % pageSize, columnState)
            scrollState.intValue = newIndex; scrollToTopState.value = false
            selectedItemState.value = items[newIndex]
            animateScrollSequence(items, selectedName, onSearch, onClear, sections, onRetry, rowState, columnState,
                scrollState, scrollToTopState, selectedItemState, listState, expandedState, scope, false)
        } else {
            // No target was found, so the selection resets to the first page and position and the
            // list scrolls to the top.
            setSelectedIndex(0, rowState); updateSelectedIndex(0, columnState)
            scrollState.intValue = 0; scrollToTopState.value = true
            // Retry focusing after short delays until the focus request succeeds
            val delays = listOf(30L, 100L)
            // Waits 30 ms and tries focus, then waits 100 ms more only if that attempt threw.
            for (d in delays) { delay(d); try { onRetry.requestFocus(); break; } catch (_throwable: Throwable) { } }
        }

    } else if (queryChanged || expandedState.value == true || selectedIdChanged) {
        animateScrollSequence(items, selectedName, onSearch, onClear, sections, onRetry, rowState, columnState,
            scrollState, scrollToTopState, selectedItemState, listState, expandedState, scope, true)

    } else if (wasLoading || wasError) {
        animateScrollSequence(items, selectedName, onSearch, onClear, sections, onRetry, rowState, columnState,
            scrollState, scrollToTopState, selectedItemState, listState, expandedState, scope, false)

    } else {
        // Nothing changed since the last pass, so no scroll sequence is replayed.
        return
    }
}
