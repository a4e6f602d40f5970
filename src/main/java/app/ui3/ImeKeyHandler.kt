/*
 * Turns key events into focus moves and state changes for a text search field, choosing one of two
 * behaviours by handlerKind. Each secondary constructor fixes the kind and sorts its typed
 * arguments into the shared untyped fields. invoke casts those fields back to the types its branch
 * expects, so a field must always hold what its kind's constructor put there. Returning true tells
 * Compose the key was consumed. Returning false lets the event travel on to other handlers.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController

class ImeKeyHandler(
    val handlerKind: Int,
    val dismissCallback: FocusRequester,
    val dialogRef: Any?,
    val queryState: MutableState<*>,
    val visibleState: MutableState<*>,
    val inputManager: Any?,
    val viewRef: Any?,
    val hideCallback: Any?
) : Function1<KeyEvent, Boolean> {

    /**
     * Kind 1 handles Back: dialogRef holds the keyboard controller, inputManager holds the
     * InputMethodManager, viewRef holds the View and hideCallback holds a lambda.
     */
    constructor(
        dialogRef: SoftwareKeyboardController?,
        inputManager: InputMethodManager?,
        viewRef: View,
        dismissCallback: FocusRequester,
        hideCallback: () -> Unit,
        queryState: MutableState<Boolean>,
        visibleState: MutableState<Boolean>
    ) : this(1, dismissCallback, dialogRef, queryState, visibleState, inputManager, viewRef, hideCallback)

    /**
     * Kind 0 handles D-pad navigation: dialogRef and inputManager hold FocusRequesters, while
     * queryState, visibleState, viewRef and hideCallback hold nullable state holders.
     */
    constructor(
        dismissCallback: FocusRequester,
        dialogRef: FocusRequester,
        inputManager: FocusRequester,
        queryState: MutableState<String?>,
        visibleState: MutableState<String?>,
        viewRef: MutableState<View?>,
        hideCallback: MutableState<Boolean?>
    ) : this(0, dismissCallback, dialogRef, queryState, visibleState, inputManager, viewRef, hideCallback)

    override fun invoke(o1: KeyEvent): Boolean {
        when (handlerKind) {
            0 -> {
                val event = o1.nativeKeyEvent
                if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                    val keyCode = Key(event.keyCode)
                    var consumed = true
                    if (keyCode == Key.DirectionUp) {
                        // If requestFocus throws, for example because the requester is not
                        // attached, the key is reported as unconsumed so another handler can still
                        // use it.
                        try { dismissCallback.requestFocus() } catch(e: Exception) { consumed = false }
                    } else if (keyCode == Key.DirectionDown) {
                        try { (dialogRef as FocusRequester).requestFocus() } catch(e: Exception) { consumed = false }
                    } else if (keyCode == Key.DirectionLeft) {
                        try { (inputManager as FocusRequester).requestFocus() } catch(e: Exception) { consumed = false }
                    } else if (keyCode == Key.Enter || keyCode == Key.DirectionCenter || keyCode == Key.NumPadEnter) {
                        // The query must hold a non-null String here, or the cast throws. The
                        // trimmed text, or "" when blank, is written as the submitted value. The
                        // view state is then cleared and the hide flag is raised.
                        val inputVal = (queryState.value as String).trim()
                        (visibleState as MutableState<String?>).value = if (inputVal.isBlank()) "" else inputVal
                        (viewRef as MutableState<View?>).value = null
                        (hideCallback as MutableState<Boolean?>).value = true
                    } else {
                        consumed = false
                    }
                    // Up, Down, Left and confirm are consumed. Any other key on ACTION_DOWN is
                    // passed on.
                    return consumed
                }
                return false
            }
            else -> {
                val ev = o1.nativeKeyEvent
                // Back and Escape are consumed on both down and up, so neither half reaches
                // another handler. Work is done only on ACTION_UP.
                if (ev.keyCode == android.view.KeyEvent.KEYCODE_BACK || ev.keyCode == android.view.KeyEvent.KEYCODE_ESCAPE) {
                    if (ev.action == android.view.KeyEvent.ACTION_UP) {
                        if (queryState.value as Boolean) {
                            // The first Back while the keyboard flag is set closes the keyboard
                            // and clears the flag. A later Back, with the flag cleared, calls
                            // hideCallback instead.
                            if (visibleState.value as Boolean) {
                                (dialogRef as SoftwareKeyboardController?)?.hide()
                                (inputManager as InputMethodManager?)?.hideSoftInputFromWindow((viewRef as View).windowToken, 0)
                                (visibleState as MutableState<Boolean?>).value = false
                                try { dismissCallback.requestFocus() } catch (e: Exception) {}
                            } else {
                                (hideCallback as () -> Unit).invoke()
                            }
                        }
                    }
                    return true
                }
                return false
            }
        }
    }
}
