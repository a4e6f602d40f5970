/*
 * Serves as a focus-properties block. Each time it is invoked, it makes the node focusable only
 * when enabled is true and sets its start, end, up and down neighbours to the stored requesters.
 */
package app.ui3

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusOrderConfig(
    private val enabled: Boolean,
    private val start: FocusRequester,
    private val end: FocusRequester,
    private val up: FocusRequester,
    private val down: FocusRequester
) : (FocusProperties) -> Unit {
    override operator fun invoke(focusProperties: FocusProperties) {
        focusProperties.canFocus = this.enabled
        focusProperties.start = this.start
        focusProperties.end = this.end
        focusProperties.up = this.up
        focusProperties.down = this.down
    }
}
