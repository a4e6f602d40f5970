/*
 * Key handlers for the player and search screens that move focus or flip state flags, with the
 * behaviour chosen by handlerKind. The three fields are untyped, and each branch casts them to the
 * types it needs. Only the constructor used for a given kind determines what first, second and
 * third hold. Returning true consumes the key. Events that don't match a branch's key and action
 * are passed on.
 */
package app.ui3

import android.view.View
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.movies.VodUiUtils

class PlayerKeyHandler(
    val handlerKind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Function1<KeyEvent, Boolean> {

    constructor(first: View, second: SoftwareKeyboardController?, third: FocusRequester) : this(2, first, second, third)

    /**
     * A call whose first argument is statically a FocusRequester resolves to this overload rather
     * than the next one. The two place their arguments differently: here the first argument
     * becomes third, while in the next overload it becomes second.
     */
    constructor(third: FocusRequester, second: Any?, first: Any?, handlerKind: Int) : this(handlerKind, first, second, third)

    constructor(second: Any?, first: Any?, third: Any?, handlerKind: Int) : this(handlerKind, first, second, third)

    override fun invoke(o: KeyEvent): Boolean {
        when (handlerKind) {
            0 -> {
                val event = o.nativeKeyEvent
                if (event.action == android.view.KeyEvent.ACTION_DOWN && 
                    Key(event.keyCode) == Key.DirectionDown
                ) {
                    (second as SoftwareKeyboardController?)?.hide()
                    (first as FocusManager).clearFocus()
                    // Down hides the keyboard, clears all focus, then moves focus to the target.
                    // The key is consumed even if requestFocus throws.
                    try { (third as FocusRequester).requestFocus() } catch(e: Exception){}
                    return true
                }
                return false
            }
            1 -> {
                val event = o.nativeKeyEvent
                if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                    val keyCode = Key(event.keyCode)
                    var consumed = false
                    if (keyCode == Key.DirectionUp) {
                        try { (third as FocusRequester).requestFocus(); consumed = true } catch(e: Exception){}
                    } else if (keyCode == Key.DirectionDown) {
                        try { (second as FocusRequester).requestFocus(); consumed = true } catch(e: Exception){}
                    } else if (keyCode == Key.DirectionRight) {
                        try { (first as FocusRequester).requestFocus(); consumed = true } catch(e: Exception){}
                    }
                    // Up, Right and Down are consumed only when requestFocus succeeds, so a
                    // missing target lets the event pass on.
                    return consumed
                }
                return false
            }
            2 -> {
                val event = o.nativeKeyEvent
                if (event.action == android.view.KeyEvent.ACTION_DOWN && 
                    Key(event.keyCode) == Key.DirectionDown
                ) {
                    // Unlike kind 0, requestFocus is not wrapped here, so an exception from it
                    // propagates.
                    VodUiUtils.hideSoftKeyboardWithRetry(first as View, second as SoftwareKeyboardController?)
                    (third as FocusRequester).requestFocus()
                    return true
                }
                return false
            }
            3 -> {
                val event = o.nativeKeyEvent
                if (event.action == android.view.KeyEvent.ACTION_DOWN &&
                    Key(event.keyCode) == Key.DirectionLeft
                ) {
                    // Left opens the side panel and clears the other flag only when the list in
                    // second is non-empty. Otherwise the key passes on.
                    if ((second as MutableState<List<*>>).value.isNotEmpty()) {
                        (first as MutableState<Boolean>).value = true
                        (third as MutableState<Boolean>).value = false
                        return true
                    }
                }
                return false
            }
            else -> {
                val event = o.nativeKeyEvent
                var consumed = false
                
                // Swallow confirm keys shortly after the last recorded action
                if (Key(event.keyCode) == Key.DirectionCenter || 
                    Key(event.keyCode) == Key.Enter || 
                    Key(event.keyCode) == Key.NumPadEnter) {
                    
                    val now = System.currentTimeMillis()
                    val lastActionTime = (second as MutableLongState).longValue
                    // Confirm keys are swallowed on both down and up if they arrive within 350 ms
                    // of second's timestamp. Example: 200 ms after is swallowed, while 400 ms
                    // after falls through. A timestamp of 0 never swallows.
                    if (now - lastActionTime < 350L) {
                        return true
                    }
                }

                if (event.action == android.view.KeyEvent.ACTION_DOWN && Key(event.keyCode) == Key.DirectionDown) {
                    // Down moves focus only once first's timestamp has been set above zero.
                    if ((first as MutableLongState).longValue > 0L) {
                        try { (third as FocusRequester).requestFocus(); consumed = true } catch(e: Exception){}
                    }
                }
                return consumed
            }
        }
    }
}
