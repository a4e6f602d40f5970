/*
 * Gives Java callers static shims over Compose conveniences: the sp helpers wrap the Kotlin sp
 * extension, the state helpers read or write a MutableState, and localize forwards to
 * LanguageSupport.
 */
package app.movies

import android.view.View
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport

/**
 * Small helpers the movie, settings and dialog pieces call: font sizes in sp, boolean states and
 * the localized text pick.
 */
object VodUiUtils {
    /**
     * sp, packInt and getFontSize return the same thing, so 16 gives 16.sp from each.
     */
    @JvmStatic
    @JvmName("sp")
    fun sp(value: Int): TextUnit = value.sp

    @JvmStatic
    @JvmName("packInt")
    fun packInt(value: Int): TextUnit = value.sp

    @JvmStatic
    @JvmName("getFontSize")
    fun getFontSize(value: Int): TextUnit = value.sp

    @JvmStatic
    @JvmName("getFractionalFontSize")
    fun getFractionalFontSize(value: Double): TextUnit = value.sp

    @JvmStatic
    fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * A null or non-Boolean value makes the cast throw.
     */
    @JvmStatic
    fun getBooleanState(state: MutableState<*>): Boolean = state.value as Boolean

    @JvmStatic
    fun localize(fr: String, en: String, es: String, de: String, it: String, ar: String): String =
        LanguageSupport.localize(fr, en, es, de, it, ar)

    @JvmStatic
    fun hideSoftKeyboardWithRetry(view: View, keyboard: SoftwareKeyboardController?) {
        // A null controller turns both hide calls into no-ops.
        keyboard?.hide()
        // Once more after the next layout pass, for a keyboard that was still opening.
        view.post { keyboard?.hide() }
    }
}
