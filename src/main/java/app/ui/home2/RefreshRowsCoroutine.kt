package app.ui.home2

// Moves the list to item 0, offset 0, then notifies the focus target; errors from either step are ignored.
suspend fun RefreshRowsCoroutine(lazyListState: A.H_2, hasFocus: h0.o_2) {
    try {
        lazyListState.j(0, 0);
    } catch (e: Exception) {
    }
    // This step still runs when the scroll step throws.
    try {
        hasFocus.b();
    } catch (e: Exception) {
    }
}
