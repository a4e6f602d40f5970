package app.events

import C0.d1_2
import C0.z0_2
import android.view.View
import androidx.compose.runtime.MutableState
import app.movies.VodUiUtils
import app.replay.ReplayUiUtils
import app.focus.g_2
import app.focus.i_2
import app.focus.o_2
import org.bouncycastle.jcajce.provider.digest.a_2

/**
 * Handler that processes key events and either toggles state or navigates focus.
 */
class KeyEventHandler private constructor(
    private val mode: Int,
    private val enabled: Boolean,
    private val anchor: Any?,
    private val handler: Any?,
    private val navigator: Any?,
    private val focusState: Any?
) : (Any?) -> Any?
{
    /**
     * Fixes mode at 2, so every event from this instance takes the else branch, with lambdas in
     * anchor and handler and o_2 objects in the other two fields.
     */
    constructor(
        anchor: (() -> Unit)?,
        enabled: Boolean,
        handler: (() -> Unit)?,
        navigator: o_2,
        focusState: o_2
    ) : this(2, enabled, anchor, handler, navigator, focusState)

    constructor(
        enabled: Boolean,
        anchor: View,
        handler: d1_2?,
        navigator: g_2,
        focusState: MutableState<Any?>,
        mode: Int
    ) : this(mode, enabled, anchor, handler, navigator, focusState)

    override fun invoke(p1: Any?): Any?
    {
        // Only the a field of the t0.b_2 argument is read, and its keyCode is packed with
        // ReplayUiUtils.packIntToLong before each comparison with a t0.a_2 constant.
        val keyEvent = (p1 as t0.b_2).a

        when (mode)
        {
            0 ->
            {
                // A disabled instance returns false for every key and leaves the flag untouched.
                if (!enabled) return false

                // This test and the one below are separate, so an event that passes this test with
                // another key code still reaches the second test.
                if (X4.i_2.B(t0.c_2.D(keyEvent), 2))
                {
                    val keyCode = ReplayUiUtils.packIntToLong(keyEvent.keyCode)
                    if (t0.a_2.a(keyCode, t0.a_2.d) ||
                        t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.c))
                    {
                        CategoryItemClickAction.writeFlag(focusState as MutableState<Any?>, false)
                        val view = anchor as View
                        val callback = handler as d1_2?
                        VodUiUtils.hideSoftKeyboardWithRetry(view, callback)
                        // A code matching t0.a_2.d gives 6 and one matching c gives 5; the
                        // navigator's result becomes the return value.
                        val dir = if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.d)) 6 else 5
                        return (navigator as i_2).d(dir)
                    }
                }

                if (X4.i_2.B(t0.c_2.D(keyEvent), 1))
                {
                    if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.g) ||
                        t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.s) ||
                        t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.I))
                    {
                        // Toggles the flag: false becomes true and the handler's b runs if it is
                        // non-null, while true becomes false and the keyboard is hidden before
                        // d(6).
                        if (!CategoryItemClickAction.readFlag(focusState as MutableState<Any?>))
                        {
                            val state = focusState as MutableState<Any?>
                            state.value = true
                            val callback = handler as d1_2?
                            (callback as z0_2?)?.b()
                            return true
                        }
                        else
                        {
                            val state = focusState as MutableState<Any?>
                            state.value = false
                            val view = anchor as View
                            val callback = handler as d1_2?
                            VodUiUtils.hideSoftKeyboardWithRetry(view, callback)
                            (navigator as i_2).d(6)
                            // Unlike the path above, the result of d(6) is dropped and true is
                            // returned.
                            return true
                        }
                    }
                }
                return false
            }

            // Same flow as mode 0, except that the flag is read and cleared through isSelected and
            // setSelected.
            1 ->
            {
                if (!enabled) return false

                if (X4.i_2.B(t0.c_2.D(keyEvent), 2))
                {
                    val keyCode = ReplayUiUtils.packIntToLong(keyEvent.keyCode)
                    if (t0.a_2.a(keyCode, t0.a_2.d) ||
                        t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.c))
                    {
                        CategoryItemClickAction.setSelected(focusState as MutableState<Any?>, false)
                        val view = anchor as View
                        val callback = handler as d1_2?
                        VodUiUtils.hideSoftKeyboardWithRetry(view, callback)
                        val dir = if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.d)) 6 else 5
                        return (navigator as i_2).d(dir)
                    }
                }

                if (X4.i_2.B(t0.c_2.D(keyEvent), 1))
                {
                    if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.g) ||
                        t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.s) ||
                        t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.keyCode), t0.a_2.I))
                    {
                        val selected = focusState as MutableState<Any?>
                        if (!CategoryItemClickAction.isSelected(selected))
                        {
                            val state = focusState as MutableState<Any?>
                            state.value = true
                            val callback = handler as d1_2?
                            (callback as z0_2?)?.b()
                            return true
                        }
                        else
                        {
                            val state = focusState as MutableState<Any?>
                            state.value = false
                            val view = anchor as View
                            val callback = handler as d1_2?
                            VodUiUtils.hideSoftKeyboardWithRetry(view, callback)
                            (navigator as i_2).d(6)
                            return true
                        }
                    }
                }
                return false
            }

            else ->
            {
                // This branch ignores enabled here; enabled only decides below which o_2 receives
                // b.
                if (a_2.C(keyEvent, "event", keyEvent, 2))
                {
                    val keyCode = ReplayUiUtils.packIntToLong(keyEvent.keyCode)
                    // After the anchor lambda runs, control falls through to return false.
                    if (t0.a_2.a(keyCode, t0.a_2.d))
                    {
                        (anchor as (() -> Unit)?)?.invoke()
                    }
                    else if (t0.a_2.a(keyCode, t0.a_2.e))
                    {
                        return try
                        {
                            // The navigator is used only when enabled is true and handler is
                            // non-null, and otherwise focusState is used; handler is only
                            // null-checked, never invoked.
                            val requester = if (enabled && handler != null)
                            {
                                navigator as o_2
                            }
                            else
                            {
                                focusState as o_2
                            }
                            requester.b()
                            true
                        }
                        catch (e: Exception)
                        {
                            // Any exception from the cast or from b is caught and reported as
                            // false.
                            false
                        }
                    }
                }
                return false
            }
        }
    }
}
