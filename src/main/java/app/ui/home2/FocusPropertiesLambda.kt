/*
 * Focus-properties callback that passes onEnter to h whenever isEnabled is set. It passes onExit
 * to e only when both item lists are empty, isActive is true and focusTargets is non-empty.
 */
package app.ui.home2

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesLambda(
    private val isEnabled: Boolean,
    private val onEnter: FocusRequester,
    private val leadingItems: List<*>,
    private val trailingItems: List<*>,
    private val isActive: Boolean,
    private val focusTargets: List<*>,
    private val onExit: FocusRequester,
    private val kind: Int
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        // kind selects a branch, but both branches apply identical rules, so every kind value
        // gives the same result.
        when (kind) {
            0 -> {
                if (isEnabled) properties.h(onEnter)
                if (
                    leadingItems.isEmpty() &&
                    trailingItems.isEmpty() &&
                    isActive &&
                    focusTargets.isEmpty().not()
                ) {
                    properties.e(onExit)
                }
            }

            else -> {
                if (isEnabled) properties.h(onEnter)
                if (
                    leadingItems.isEmpty() &&
                    trailingItems.isEmpty() &&
                    isActive &&
                    focusTargets.isEmpty().not()
                ) {
                    properties.e(onExit)
                }
            }
        }
    }
}
