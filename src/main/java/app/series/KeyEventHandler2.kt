/*
 * Key handler that returns true when it consumes an event. Once the a_2.C check passes, Back hides
 * the player and calls onBack unless screenMode is CINEMA. Stop launches stopPlaybackJob for kind
 * 0 and fallbackTask for any other kind. Every other key returns false, so it is reported as not
 * consumed.
 */
package app.series

import A.FavoritesRepository
import app.focus.FocusRequester
import app.replay.ReplayUiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import Q.MutableState
import t0.KeyCodes
import t0.KeyEventWrapper
import org.bouncycastle.jcajce.provider.digest.a_2

internal class KeyEventHandler2(
    private val kind: Int,
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
    private val playerVisible: MutableState<Boolean>,
    private val screenMode: MutableState<String>,
    private val controller: FavoritesRepository,
    private val firstSidebarReq: FocusRequester,
    private val lastSiderbarReq: FocusRequester
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(wrapper: KeyEventWrapper): Boolean {
        val keyEvent = wrapper.event
        // The && short-circuits, so the key switch runs only when the a_2.C check returns true;
        // otherwise the handler returns false.
        return a_2.C(keyEvent, "ev", keyEvent, 2)
            && {
            // The key code goes through ReplayUiUtils.packIntToLong so it can be matched against
            // the KeyCodes values.
            when (ReplayUiUtils.packIntToLong(keyEvent.keyCode)) {
                with(KeyCodes) { BACK } -> {
                    playerVisible.value = false
                    // In CINEMA mode Back only hides the player and leaves the screen open.
                    if (screenMode.value != "CINEMA") onBack()
                    true
                }

                with(KeyCodes) { STOP } -> {
                    if (kind == 0) {
                        scope.launch {
                            stopPlaybackJob(
                                controller = controller,
                                firstSidebarReq = firstSidebarReq,
                                lastSiderbarReq = lastSiderbarReq
                            )
                        }
                    } else {
                        scope.launch {
                            fallbackTask(
                                controller = controller,
                                firstSidebarReq = firstSidebarReq,
                                lastSiderbarReq = lastSiderbarReq
                            )
                        }
                    }
                    // Stop counts as consumed right away, and the launched job finishes later.
                    true
                }

                else -> false
            }
        }()
    }
}
