package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Resets the state after a delay, unless it has changed to another key meanwhile
private suspend fun clearTrailerCacheJob(loader: FocusRequester, key: String, trailerState: MutableState<String?>) {
    delay(60)
    // Exceptions from b() are swallowed, so the state is still cleared after the wait.
    try {
        loader.requestFocus()
    } catch (e: Exception) {
    }
    delay(3000)
    if (trailerState.value == key) trailerState.value = null
}
