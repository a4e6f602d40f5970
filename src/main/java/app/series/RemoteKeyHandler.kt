/*
 * Handles three callback roles, chosen by kind: removing a download and posting a status message,
 * arming and confirming a press of the select, confirm or submit keys, and reacting to back or
 * exit. The press logic reads and writes MediaTypeParser.interceptActive and interceptTime. A
 * recent interception swallows presses for 5 s, and a press only arms when at least 350 ms have
 * passed since interceptTime. Key down sets the MutableState to true. The matching key up clears
 * it and, when the timing still allows, runs the callback held in onAddToWatchlistKey.
 */
package app.series

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import downloads.DownloadStore
import keyinput.KeyCodes
import keyinput.KeyEventInfo
import keyinput.KeyEventWrapper
import media.MediaTypeParser
import app.player2.MediaHelpers
import util.CommonUtils
import values.IntCompare

/**
 * The properties take a different type per kind: a Context and a message state for kind 0, a state
 * holding a () -> Any? for kind 1, and a MutableLongState for the other kinds. Pairing a kind with
 * the wrong types fails the casts with ClassCastException.
 */
class RemoteKeyHandler(
    val onAddToWatchlistKey: Any?,
    val isInWatchlist: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds the key-press handler (kind 1). Here the first parameter is the pressed-state holder
     * and the second holds the callback, the reverse of the primary constructor's order.
     */
    constructor(isInWatchlist: MutableState<Any?>, onAddToWatchlistKey: MutableState<Any?>) :
        this(onAddToWatchlistKey, isInWatchlist, 1)

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                // o must be the download id string; after removal the state's value becomes a
                // status message rather than a Boolean.
                val id = o as String
                DownloadStore.remove(onAddToWatchlistKey as Context, id)
                isInWatchlist.value = "\ud83d\uddd1\ufe0f Téléchargement retiré"
                Unit
            }
            1 -> {
                val nativeEvt = (o as KeyEventWrapper).nativeEvent
                // Only these three keys are handled here; any other key returns false and is not
                // reported as handled.
                if (KeyCodes.isSame(CommonUtils.keyFromCode(nativeEvt.keyCode), KeyCodes.selectKey) ||
                    KeyCodes.isSame(CommonUtils.keyFromCode(nativeEvt.keyCode), KeyCodes.confirmKey) ||
                    KeyCodes.isSame(CommonUtils.keyFromCode(nativeEvt.keyCode), KeyCodes.submitKey)
                ) {
                    val type = KeyEventInfo.type(nativeEvt)
                    // type 2 : touche enfoncée, type 1 : touche relâchée
                    if (IntCompare.same(type, 2)) {
                        // Only the first down event can arm the press; auto-repeat downs
                        // (repeatCount above 0) still return true but change nothing.
                        if (nativeEvt.repeatCount == 0) {
                            // Interception active depuis moins de 5 s : on consomme l'appui
                            if (MediaTypeParser.interceptActive) {
                                if (System.currentTimeMillis() - MediaTypeParser.interceptTime <= 5_000L)
                                    return true
                                // An interception older than 5 s is dropped here, so this press is
                                // judged by the 350 ms rule alone.
                                MediaTypeParser.interceptActive = false
                            }
                            // Example: with interceptTime at 10 000 ms and the press at 10 200 ms
                            // the gap is 200 ms, below 350, so the state stays false and the later
                            // key up will not confirm.
                            if (System.currentTimeMillis() - MediaTypeParser.interceptTime >= 350L)
                                isInWatchlist.value = true
                        }
                        true
                    } else if (IntCompare.same(type, 1)) {
                        if (MediaTypeParser.interceptActive) {
                            // A key up within 5 s of an interception ends it, restarts the 350 ms
                            // window from now and drops the armed press, so releasing the
                            // intercepted press never confirms.
                            if (System.currentTimeMillis() - MediaTypeParser.interceptTime <= 5_000L) {
                                MediaTypeParser.interceptActive = false
                                MediaTypeParser.interceptTime = System.currentTimeMillis()
                                isInWatchlist.value = false
                                return true
                            }
                            MediaTypeParser.interceptActive = false
                        }
                        // Confirmation needs both a press armed on key down and at least 350 ms
                        // since interceptTime at release.
                        var shouldConfirm = false
                        if (isInWatchlist.value as Boolean) {
                            var blocked = false
                            if (MediaTypeParser.interceptActive) {
                                if (System.currentTimeMillis() - MediaTypeParser.interceptTime <= 5_000L)
                                    blocked = true
                                else
                                    MediaTypeParser.interceptActive = false
                            }
                            // Confirmation seulement si au moins 350 ms se sont écoulées
                            if (!blocked && System.currentTimeMillis() - MediaTypeParser.interceptTime >= 350L)
                                shouldConfirm = true
                        }
                        // The state is cleared before the callback runs, so the callback already
                        // sees false; the callback itself is read from its state at release time.
                        isInWatchlist.value = false
                        if (shouldConfirm) ((onAddToWatchlistKey as MutableState<*>).value as () -> Any?).invoke()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            else -> {
                val nativeEvt = (o as KeyEventWrapper).nativeEvent
                // Everything below runs only when this call returns true; otherwise the event
                // returns false.
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(nativeEvt, "event", nativeEvt, 2)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // The timestamp is stored for every event that passes the check, not only for
                    // back and exit.
                    MediaHelpers.setTimestamp(onAddToWatchlistKey as MutableLongState, currentTimeMillis)
                    if (KeyCodes.isSame(CommonUtils.keyFromCode(nativeEvt.keyCode), KeyCodes.backKey) ||
                        KeyCodes.isSame(CommonUtils.keyFromCode(nativeEvt.keyCode), KeyCodes.exitKey)
                    ) {
                        // Back or exit sets the state to false and reports the key as handled.
                        isInWatchlist.value = false
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        }
    }
}
