/*
 * Applies one action per call to a shared MutableState, chosen by caseId at construction, with p1
 * cast to the type that case expects. Most cases write text or a flag and return Unit. Cases 6, 7,
 * 9 and 10 set canFocus from the state, and case 28 returns a StateDisposableResult.
 * StateCollectorCoroutine uses case 2, and ValueCollectorCoroutine uses case 5.
 */
package app.events

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import app.effects.StateDisposableResult
import app.movies.VodUiUtils
import app.ui.setFlag
import app.ui3.setFlagState
import com.google.android.gms.internal.cast.o_2
import app.focus.r_2

/**
 * Callback that updates a MutableState from text input, focus and gesture events,
 * with the behaviour selected by caseId.
 */
class StateSetterCallback(
    private val state: MutableState<Any?>,
    private val caseId: Int
) : (Any?) -> Any?
{
    override fun invoke(p1: Any?): Any?
    {
        when (caseId)
        {
            0, 3, 8, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 23, 27 ->
            {
                // A null or non-String p1 throws here, while cases 21 and 22 accept null.
                state.value = p1 as String
                return Unit
            }
            21, 22 ->
            {
                state.value = p1 as String?
                return Unit
            }
            1, 4 ->
            {
                // Accepts at most four digits
                val input = p1 as String
                // For example "0123" and an empty string are stored, while "12345" or "12a" leave
                // the state unchanged.
                if (input.length <= 4 && input.all { it.isDigit() })
                {
                    state.value = input
                }
                return Unit
            }
            2 ->
            {
                state.value = null
                return Unit
            }
            5 ->
            {
                setFlag(state, false)
                return Unit
            }
            6, 7 ->
            {
                (p1 as FocusProperties).canFocus = !o_2.j(state)
                return Unit
            }
            9, 10 ->
            {
                (p1 as FocusProperties).canFocus = !VodUiUtils.getBooleanState(state)
                return Unit
            }
            24 ->
            {
                // Only ever sets the flag true, so a false result leaves it as it was.
                if ((p1 as r_2).b())
                {
                    setFlagState(state, true)
                }
                return Unit
            }
            25 ->
            {
                // Keeps only the digits of inputs up to six characters long
                val input = p1 as String
                // For example "12a4" stores "124", while a seven-character input is ignored even
                // if it is all digits.
                if (input.length <= 6)
                {
                    state.value = input.filter { it.isDigit() }
                }
                return Unit
            }
            26 ->
            {
                state.value = l4.p_2.d1(32, p1 as String)
                return Unit
            }
            28 ->
            {
                return StateDisposableResult(p1 as DisposableEffectScope, state)
            }
            else ->
            {
                // Any caseId not listed, such as 29, stores the result of b on the r_2 argument.
                state.value = (p1 as r_2).b()
                return Unit
            }
        }
    }
}
