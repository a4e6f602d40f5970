/*
 * Serves as a keyboard action callback: on the action it sets the shared focus flag to false, then
 * moves focus to the given requester.
 */
package app.ui3

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class KeyboardActionHandler(private val onDone: FocusRequester, private val focusState: MutableState<Boolean>, private val kind: Int) : (KeyboardActionScope) -> Unit { override fun invoke(scope: KeyboardActionScope) { when (this.kind) { 0 -> { this.focusState.value = false; this.onDone.requestFocus() }; else -> { this.focusState.value = false; this.onDone.requestFocus() } } } }
