/*
 * Shows or hides the soft keyboard to match the search-expanded flag, using both the keyboard
 * controller and the input method manager.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun SearchKeyboardToggle(
    focusRequester: FocusRequester,
    onActivateSearchField: androidx.compose.ui.platform.SoftwareKeyboardController?,
    inputMethodManager: InputMethodManager?,
    view: View,
    onSearchExpandedChange: MutableState<Boolean>
) {
    if (onSearchExpandedChange.value) {
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
        // The keyboard is shown only after the focus request and a 50 ms pause; a failed focus
        // request is ignored.
        delay(50)
        onActivateSearchField?.show()
        inputMethodManager?.showSoftInput(view, 1)
    } else {
        onActivateSearchField?.let { it.hide() }
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
