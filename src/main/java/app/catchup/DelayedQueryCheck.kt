package app.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Waits 150 ms, then focuses [onFound] if the query is not blank, otherwise [onNotFound]. */
internal suspend fun delayedQueryCheck(
    onFound: FocusRequester, onNotFound: FocusRequester,
    query: MutableState<String?>,
) {
    // Waits 150 ms before reading the query, so the value checked is the one current after the
    // wait.
    delay(150)
    try {
        if (!query.value.isNullOrBlank()) onFound.requestFocus()
        else onNotFound.requestFocus()
    } catch (_: Exception) {
        // Any failure, including one from onNotFound, calls onNotFound once more, and a second
        // failure is swallowed.
        try { onNotFound.requestFocus() } catch (_: Exception) {}
    }
}
