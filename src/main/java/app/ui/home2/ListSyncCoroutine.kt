package app.ui.home2

// Scrolls the list back to its first item, then requests focus; a failure in either step is ignored
fun listSyncCoroutine(listState: androidx.compose.foundation.lazy.LazyListState, focusRequester: androidx.compose.ui.focus.FocusRequester): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    try {
        listState.scrollToItem(0, 0)
    } catch (e: Exception) {
    }
    try {
        // A separate try lets focus be requested even when scrollToItem(0, 0) throws.
        focusRequester.requestFocus()
    } catch (e: Exception) {
    }
}
