/*
 * Supplies focus properties as a reusable function object: focusability comes from focusable, left
 * and right moves keep the default search, and entering the node sends focus to focusedTarget only
 * when it is enabled and has a click handler, otherwise to unfocusedTarget.
 */
package app.ui3

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
private class FocusPropertiesSetter(val focusable: Boolean, val enabled: Boolean, val onClick: (() -> Any?)?, val focusedTarget: FocusRequester, val unfocusedTarget: FocusRequester): (FocusProperties)->Unit {
    override operator fun invoke(focusProperties: FocusProperties) {
        focusProperties.canFocus = focusable
        focusProperties.left     = FocusRequester.Default
        focusProperties.right    = FocusRequester.Default
        focusProperties.enter    = { if (enabled && onClick != null) focusedTarget else unfocusedTarget }
    }
}
