/*
 * Moves focus away from the search field when a search is dismissed, either to the primary target
 * or to the requester for the current search scope. The searchScope and searchText states are read
 * when invoke runs, not at construction. The keyboard is hidden through both the Compose
 * controller and the platform input method manager, and any exception from a focus request is
 * swallowed.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DismissSearchCoroutine(
    val query: String?,
    val focusPrimary: Boolean,
    val keyboardController: SoftwareKeyboardController?,
    val inputMethodManager: InputMethodManager?,
    val view: View,
    val primaryFocus: FocusRequester,
    val allFocus: FocusRequester,
    val tvFocus: FocusRequester,
    val moviesFocus: FocusRequester,
    val seriesFocus: FocusRequester,
    val otherFocus: FocusRequester,
    val searchText: MutableState<String>,
    val searchScope: MutableState<SearchScope>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Early path: when there is no query or primary focus is not wanted, blank search text
        // focuses the scope's requester after 100 ms and returns with the keyboard still up. For
        // example, query = null, focusPrimary = true and text "" focus the scope, not
        // primaryFocus.
        if (query == null || !focusPrimary) {
            if (searchText.value.isBlank()) {
                // Blank search: focus the selected scope without hiding the keyboard
                delay(100L)
                try {
                    when (searchScope.value) {
                        SearchScope.ALL -> allFocus.requestFocus()
                        SearchScope.TV -> tvFocus.requestFocus()
                        SearchScope.MOVIES -> moviesFocus.requestFocus()
                        SearchScope.SERIES -> seriesFocus.requestFocus()
                        SearchScope.OTHER -> otherFocus.requestFocus()
                    }
                } catch (e: Exception) {
                }
                return
            }
        }

        // Reached with a non-null query and focusPrimary, or with non-blank text. The 150 ms pause
        // gives the keyboard time to close before focus moves.
        keyboardController?.hide()
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        delay(150L)

        if (focusPrimary) {
            try {
                primaryFocus.requestFocus()
            } catch (e: Exception) {
            }
        } else {
            try {
                when (searchScope.value) {
                    SearchScope.ALL -> allFocus.requestFocus()
                    SearchScope.TV -> tvFocus.requestFocus()
                    SearchScope.MOVIES -> moviesFocus.requestFocus()
                    SearchScope.SERIES -> seriesFocus.requestFocus()
                    SearchScope.OTHER -> otherFocus.requestFocus()
                }
            } catch (e: Exception) {
            }
        }
    }
}
