/*
 * Forwards a value to callback and updates stateHolder, with mode choosing the expected type and
 * what gets written. Mode 0 casts to PlaylistConfig and clears the state to null. Mode 1 casts to
 * String and writes false. Any other mode stores the string itself. A value of the wrong type
 * throws ClassCastException before anything runs.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.PlaylistConfig

class ForwardingCallback(
    private val callback: Function1<Any, Unit>,
    private val stateHolder: MutableState<Any?>,
    private val mode: Int
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (mode) {
            0 -> { // PlaylistConfig case
                val config = value as PlaylistConfig
                callback.invoke(config)
                stateHolder.value = null
            }
            1 -> { // String case
                val string = value as String
                callback.invoke(string)
                stateHolder.value = false
            }
            else -> { // String case
                val string = value as String
                // This branch writes stateHolder before invoking callback, the reverse of the two
                // branches above.
                stateHolder.value = string
                callback.invoke(string)
            }
        }
    }
}
