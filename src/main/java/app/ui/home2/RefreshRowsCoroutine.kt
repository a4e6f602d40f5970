package app.ui.home2

// Moves the list to item 0, offset 0, then notifies the focus target; errors from either step are ignored.
suspend fun RefreshRowsCoroutine(lazyListState: androidx.compose.foundation.lazy.LazyListState, hasFocus: androidx.compose.ui.focus.FocusRequester) {
    try {
        lazyListState.scrollToItem(0, 0);
    } catch (e: Exception) {
    }
    // This step still runs when the scroll step throws.
    try {
        hasFocus.requestFocus();
    } catch (e: Exception) {
    }
}
