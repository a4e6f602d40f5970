/*
 * Callback that, when fs.b() returns false and the isFullscreen holder reads as set, clears that
 * holder and asks VodUiUtils to hide the soft keyboard, retrying through the listener. Mode 0
 * reads the holder with isSelected; any other mode uses readFlag.
 */
package app.events

import C0.d1_2
import Q.c0_2
import android.view.View
import app.movies.VodUiUtils

class FullscreenObserver(
    val view: View,
    val listener: d1_2,
    @Suppress("UNUSED_PARAMETER") focusHandle: h0.g_2,
    val isFullscreen: c0_2,
    val mode: Int
) : (h0.r_2) -> Unit {
    override fun invoke(fs: h0.r_2) {
        when (mode) {
            0 -> {
                if (!fs.b() && ProfileEditorContent.isSelected(isFullscreen)) {
                    isFullscreen.value = false
                    VodUiUtils.hideSoftKeyboardWithRetry(view, listener)
                }
            }
            else -> {
                if (!fs.b() && ProfileEditorContent.readFlag(isFullscreen)) {
                    isFullscreen.value = false
                    VodUiUtils.hideSoftKeyboardWithRetry(view, listener)
                }
            }
        }
    }
}
