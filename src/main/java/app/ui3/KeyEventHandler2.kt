/*
 * Key-event callback whose behaviour is chosen by mode, sharing stateHolder with its caller. In
 * mode 0 a matching key either dismisses a pending PlaybackState or runs onConfirm. In any other
 * mode, stateHolder holds a Boolean hold flag: the press kind sets it and later clears it, and
 * onConfirm runs only on release after a recorded press with repeatOnHold on. Handled keys return
 * true and all others return false, so unhandled events can go on to other handlers.
 */
package app.ui3

import app.ui.home.HomeScreenHelpers
import kotlin.jvm.functions.Function1

class KeyEventHandler2(
    private val repeatOnHold: Boolean,
    private val onConfirm: () -> Unit,
    private val stateHolder: Q.c0_2<Any?>,
    private val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(event: Any?): Any? {
        return when (mode) {
            0 -> {
                val keyEvent = (event as t0.b_2).a
                if (!org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) return false
                
                when {
                    t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.b) || t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.v) -> {
                        val holdState = stateHolder.value as PlaybackState?
                        if (holdState != null && !repeatOnHold) {
                            // With a pending value and repeatOnHold off, the first press only
                            // clears it; a second press then finds null and runs onConfirm.
                            stateHolder.value = null
                        } else {
                            onConfirm()
                        }
                        true
                    }
                    else -> {
                        a.a_2.c(keyEvent.keyCode)
                        t0.a_2.O
                        false
                    }
                }
            }
            else -> {
                val keyEvent = (event as t0.b_2).a
                when {
                    t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.g) ||
                    t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.s) ||
                    t0.a_2.a(a.a_2.c(keyEvent.keyCode), t0.a_2.I) -> {
                        val keyPressKind = t0.c_2.D(keyEvent)
                        when {
                            // key down
                            HomeScreenHelpers.intsEqual(keyPressKind, 2) -> {
                                if (repeatOnHold) {
                                    stateHolder.value = true
                                }
                                true
                            }
                            // key up
                            HomeScreenHelpers.intsEqual(keyPressKind, 1) -> {
                                // Precondition: in this mode stateHolder must hold a non-null
                                // Boolean, or this cast throws.
                                val holdActive = stateHolder.value as Boolean
                                // Example: with repeatOnHold true, the earlier press set the flag
                                // to true, so this release resets it and confirms. With
                                // repeatOnHold false, the flag is never set to true, so the
                                // release only resets it.
                                if (holdActive && repeatOnHold) {
                                    stateHolder.value = false
                                    onConfirm()
                                } else {
                                    stateHolder.value = false
                                }
                                true
                            }
                            else -> false
                        }
                    }
                    else -> false
                }
            }
        } as Any
    }
}
