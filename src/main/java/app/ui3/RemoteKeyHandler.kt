/*
 * Key listeners for Compose key handling that act only on ACTION_DOWN. They turn the matched key
 * into a focus move or a confirm callback and return whether the event is consumed.
 * RemoteKeyHandler picks one of three behaviours by mode; the behaviours differ in how they treat
 * null or sentinel requesters and in what they return. RemoteKeyFocusHandler repeats the behaviour
 * used for modes other than 0 and 1.
 */
package app.ui3

import android.view.KeyEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

private class RemoteKeyHandler(
    private val onConfirm: (() -> Unit)?,
    private val onKeyLeft: FocusRequester?,
    private val onKeyRight: FocusRequester?,
    private val mode: Int,
) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(wrapper: ComposeKeyEvent): Boolean {
        val keyEvent = wrapper.nativeKeyEvent
        // Every non-down action returns false, so only the press is handled and the release passes
        // on unconsumed.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        val key = a.a_2.c(keyEvent.keyCode)

        return when (mode) {
            0 -> {
                when {
                    t0.a_2.a(key, t0.a_2.d) -> {
                        // In mode 0, confirm runs but the event is still reported as unconsumed,
                        // so parent handlers also receive it.
                        onConfirm?.invoke()
                        false
                    }
                    t0.a_2.a(key, t0.a_2.e) -> {
                        runCatching {
                            // A null requester throws here and is caught, which yields false.
                            onKeyLeft!!.requestFocus()
                            true
                        }.getOrDefault(false)
                    }
                    t0.a_2.a(key, t0.a_2.f) -> {
                        runCatching {
                            onKeyRight!!.requestFocus()
                            true
                        }.getOrDefault(false)
                    }
                    else -> false
                }
            }
            1 -> {
                when {
                    t0.a_2.a(key, t0.a_2.d) -> {
                        // Mode 1 reports the event as consumed only when an action actually ran.
                        if (onConfirm == null) false
                        else {
                            onConfirm.invoke()
                            true
                        }
                    }
                    t0.a_2.a(key, t0.a_2.e) -> {
                        val target = onKeyLeft
                        // FocusRequester.Default and Cancel cannot be focused directly, so they
                        // are treated like null and the event is left unconsumed.
                        if (target == null || target == FocusRequester.Default || target == FocusRequester.Cancel) false
                        else runCatching { target.requestFocus(); true }.getOrDefault(false)
                    }
                    t0.a_2.a(key, t0.a_2.f) -> {
                        val target = onKeyRight
                        if (target == null || target == FocusRequester.Default || target == FocusRequester.Cancel) false
                        else runCatching { target.requestFocus(); true }.getOrDefault(false)
                    }
                    else -> false
                }
            }
            else -> {
                when {
                    t0.a_2.a(key, t0.a_2.e) -> {
                        // onKeyRight stands in when onKeyLeft is null. If both are null or
                        // focusing fails, the error is swallowed, yet the event is still consumed.
                        runCatching { (onKeyLeft ?: onKeyRight)!!.requestFocus() }
                        true
                    }
                    // This key is consumed without any action.
                    t0.a_2.a(key, t0.a_2.f) -> true
                    t0.a_2.a(key, t0.a_2.c) -> {
                        // onConfirm must be non-null in this mode; a null value throws out of the
                        // key handler.
                        onConfirm!!.invoke()
                        true
                    }
                    else -> false
                }
            }
        }
    }
}

private class RemoteKeyFocusHandler(
    private val onKeyLeft: FocusRequester?,
    private val onKeyRight: FocusRequester?,
    private val onConfirm: (() -> Unit)?,
) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(wrapper: ComposeKeyEvent): Boolean {
        val keyEvent = wrapper.nativeKeyEvent
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        val key = a.a_2.c(keyEvent.keyCode)

        return when {
            t0.a_2.a(key, t0.a_2.e) -> {
                runCatching { (onKeyLeft ?: onKeyRight)!!.requestFocus() }
                true
            }
            t0.a_2.a(key, t0.a_2.f) -> true
            t0.a_2.a(key, t0.a_2.c) -> {
                onConfirm!!.invoke()
                true
            }
            else -> false
        }
    }
}
