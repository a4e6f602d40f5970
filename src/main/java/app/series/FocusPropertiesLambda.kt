/*
 * Supplies focus rules and a key handler for items in horizontal rows, choosing the behaviour by
 * an integer kind. Kinds 0, 2 and 3 configure a FocusProperties receiver from the item index and
 * return Unit. Kind 1 receives a KeyEvent and returns whether it was consumed.
 */
package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Focus configuration and key handling for row items, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
internal class FocusPropertiesLambda(
    private val index: Int,
    private val items: Any?, // focusRequesters (list) OR rowRequester OR focusRequester
    private val target: Any?, // paged (list) OR epgResumeFocusRequester OR prevRowRequester
    private val kind: Int
) : Function1<Any?, Any> {

    /**
     * Kind 3: items is the previous row requester and target the next one.
     */
    constructor(items: FocusRequester, target: FocusRequester, index: Int) : this(index, items, target, 3)

    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                val props = arg as FocusProperties
                // An empty target list resets forward focus to the default. At the row ends, left
                // is reset at the first item and right at the last.
                if ((target as MutableState<List<*>>).value.isEmpty()) {
                    props.next = FocusRequester.Default
                }
                if (index == 0) {
                    props.left = FocusRequester.Default
                }
                if (index == (items as List<*>).lastIndex) {
                    props.right = FocusRequester.Default
                }
                Unit
            }
            1 -> {
                val event = arg as KeyEvent
                var handled = false
                // Only key-down events are consumed: Up always, Left at index 0, Right at the last
                // index, and Down after focusing the target, ignoring any focus failure. Every
                // other key passes through.
                if (event.type == KeyEventType.KeyDown) {
                    if (event.key == Key.DirectionUp) {
                        handled = true
                    } else if ((index == 0 && event.key == Key.DirectionLeft) ||
                        (index == (items as List<*>).lastIndex && event.key == Key.DirectionRight)
                    ) {
                        // Swallow moves past either end of the row
                        handled = true
                    } else if (event.key == Key.DirectionDown) {
                        try {
                            (target as FocusRequester).requestFocus()
                        } catch (e: Exception) {
                        }
                        handled = true
                    }
                }
                handled
            }
            2 -> {
                val props = arg as FocusProperties
                props.left = FocusRequester.Default
                props.right = FocusRequester.Default
                val requesters = items as List<FocusRequester>
                // Neighbours clamp at both ends: index 0 keeps previous on itself, the last index
                // of paged keeps next on itself, and an inner index 3 gets 2 and 4. The requesters
                // list must be at least as long as paged.
                props.previous = requesters[if (index == 0) 0 else index - 1]
                val paged = target as List<*>
                props.next = requesters[if (index == paged.lastIndex) paged.lastIndex else index + 1]
                Unit
            }
            else -> {
                val props = arg as FocusProperties
                val previousRow = items as FocusRequester
                props.previous = previousRow
                props.next = target as FocusRequester
                // Only the first item sends left focus to the previous row.
                if (index == 0) {
                    props.left = previousRow
                }
                Unit
            }
        }
    }
}
