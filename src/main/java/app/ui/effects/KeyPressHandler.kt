/*
 * Turns presses of three keys into tap or long-press callbacks, and consumes events while a press
 * runs or a cooldown is active. A KEY_DOWN with no press in progress starts one by setting
 * visibleState and recording the time in pressTimeState. Later downs of the same press fire the
 * long press once after 500 ms, and the KEY_UP chooses between tap and long press if none has
 * fired yet. MediaTypeParser.lastActionTime and cooldownActive are shared statics, so every
 * handler sees the same 5000 ms cooldown and 350 ms gap.
 */
package app.ui.effects

import Q.c0_2
import Q.h0_2
import app.tmdb.MediaTypeParser

class KeyPressHandler(
    private val visibleState: c0_2<Boolean>,
    private val pressTimeState: h0_2,
    private val heldState: c0_2<Boolean>,
    private val onLongPress: c0_2<(() -> Unit)?>,
    private val onTap: c0_2<() -> Unit>,
) : Function1<t0.b_2, Boolean> {
    /**
     * Returning true consumes the event; the handler returns false only for other keys, for
     * unmatched event types, or for a KEY_UP with no press in progress once the cooldown and the
     * 350 ms gap have passed.
     */
    override fun invoke(event: t0.b_2): Boolean {
        val e = event.a
        val keyCode = a.a_2.c(e.keyCode)
        if (!(t0.a_2.a(keyCode, t0.a_2.g) || t0.a_2.a(keyCode, t0.a_2.s) || t0.a_2.a(keyCode, t0.a_2.I))) {
        return false
    }
        val type = t0.c_2.D(e)
        // Appui (KEY_DOWN)
        if (X4.i_2.B(type, 2)) {
            if (visibleState.value) {
                // Appui maintenu : déclencher le long press après 500 ms
                if (!heldState.value && System.currentTimeMillis() - pressTimeState.g() >= 500L) {
                    // Setting heldState first makes this fire only once per press: for a press
                    // that starts at 0, a down at 520 fires it and later downs are skipped.
                    heldState.value = true
                    MediaTypeParser.lastActionTime = System.currentTimeMillis()
                    MediaTypeParser.cooldownActive = true
                    onLongPress.value?.invoke()
                }
            } else {
                // Ignorer tout repeat
                if (e.repeatCount > 0) return true
                // Vérifier le flag de cooldown global
                if (MediaTypeParser.cooldownActive) {
                    val elapsed = System.currentTimeMillis() - MediaTypeParser.lastActionTime
                    // After a long press, new presses are refused until 5000 ms pass or until the
                    // release clears the flag.
                    if (elapsed <= 5000L) return true
                    MediaTypeParser.cooldownActive = false
                }
                // Vérifier le délai minimal de 350 ms depuis la dernière action
                if (System.currentTimeMillis() - MediaTypeParser.lastActionTime < 350L) return true

                // visibleState, pressTimeState and heldState are set together here, at press
                // start, and this is the only place any of them is set this way.
                visibleState.value = true
                pressTimeState.h(System.currentTimeMillis())
                heldState.value = false
            }
            return true
        }

        // Relâchement (KEY_UP)
        if (X4.i_2.B(type, 1)) {
            if (visibleState.value) {
                visibleState.value = false
                if (heldState.value) {
                    // Relâcher après un long press — réinitialiser le cooldown
                    if (MediaTypeParser.cooldownActive) {
                        val elapsed = System.currentTimeMillis() - MediaTypeParser.lastActionTime
                        // Releasing inside the cooldown clears it but restarts lastActionTime, so
                        // the 350 ms gap counts from the release: a release at 600 blocks any new
                        // press until 950.
                        if (elapsed > 5000L) MediaTypeParser.cooldownActive = false
                        else { MediaTypeParser.cooldownActive = false; MediaTypeParser.lastActionTime = System.currentTimeMillis() }
                    }
                } else {
                    val elapsed = System.currentTimeMillis() - pressTimeState.g()
                    // A release between 450 and 500 ms still counts as a long press, since the 500
                    // ms check runs only on further downs.
                    if (elapsed >= 450L) {
                        // Déclencher le long press (si pas déjà fait au milieu du press)
                        heldState.value = true
                        MediaTypeParser.lastActionTime = System.currentTimeMillis()
                        MediaTypeParser.cooldownActive = true
                        if (MediaTypeParser.cooldownActive) {
                            val elapsed2 = System.currentTimeMillis() - MediaTypeParser.lastActionTime
                            if (elapsed2 > 5000L) MediaTypeParser.cooldownActive = false
                            else { MediaTypeParser.cooldownActive = false; MediaTypeParser.lastActionTime = System.currentTimeMillis() }
                        }
                        onLongPress.value?.invoke()
                    } else {
                        // Tap court
                        onTap.value.invoke()
                    }
                }
            } else {
                // UP sans appui en cours : consommer l'événement pendant le cooldown
                if (MediaTypeParser.cooldownActive) {
                    val elapsed = System.currentTimeMillis() - MediaTypeParser.lastActionTime
                    if (elapsed > 5000L) { MediaTypeParser.cooldownActive = false }
                    else { MediaTypeParser.cooldownActive = false; MediaTypeParser.lastActionTime = System.currentTimeMillis(); return true }
                }
                if (MediaTypeParser.cooldownActive) {
                    val elapsed = System.currentTimeMillis() - MediaTypeParser.lastActionTime
                    if (elapsed > 5000L) MediaTypeParser.cooldownActive = false
                    else return true
                }
                // A release with no press in progress is still consumed if it comes within 350 ms
                // of the last action.
                if (System.currentTimeMillis() - MediaTypeParser.lastActionTime < 350L) return true
                return false
            }
            return true
        }
        return false
    }
}
