/*
 * One callable serves three roles chosen by kind. Kinds 0 and 1 set focus properties; any other
 * kind draws two brushes on a DrawScope. The secondary constructor always builds kind 1, and
 * target must match the kind or the cast throws ClassCastException.
 */
package app.ui3

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class FocusBinder(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val enabled: Boolean
) : (Any?) -> Unit {

    constructor(first: FocusRequester, enabled: Boolean, second: FocusRequester) : this(1, first, second, enabled)

    override fun invoke(target: Any?) {
        when (kind) {
            0 -> {
                val p = target as FocusProperties
                // The item is focusable only while enabled is false. Up is blocked, and left and
                // right lead to first and second.
                p.canFocus = !enabled
                p.up = FocusRequester.Cancel
                p.left = first as FocusRequester
                p.right = second as FocusRequester
            }
            1 -> {
                val p = target as FocusProperties
                p.up = first as FocusRequester
                // Down leads to second only when enabled; otherwise down navigation is cancelled.
                p.down = if (enabled) second as FocusRequester else FocusRequester.Cancel
            }
            else -> {
                val drawScope = target as DrawScope
                // Both rectangles fill the whole draw area, so second is painted over first.
                if (enabled) {
                    drawScope.drawRect(first as Brush)
                    drawScope.drawRect(second as Brush)
                }
            }
        }
    }
}
