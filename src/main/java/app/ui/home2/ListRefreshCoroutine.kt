package app.ui.home2

// Scrolls the list back to its first item, then requests focus; a failure in either step is ignored
fun listRefreshCoroutine(listState: A.H_2, focusRequester: h0.o_2): suspend o4.B_2.() -> Unit = {
    try {
        listState.j(0, 0)
    } catch (e: Exception) {
    }
    try {
        // A separate try lets focus be requested even when j(0, 0) throws.
        focusRequester.b()
    } catch (e: Exception) {
    }
}
