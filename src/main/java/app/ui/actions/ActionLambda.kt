/*
 * Packs many small unrelated callbacks into one Function1, with caseId choosing the branch.
 * Branches that pull a field from p1 or reshape it return a value, and branches that configure
 * navigation or call methods on a j return Unit. Cases 2, 4, 6 and 8 each build an ActionLambda
 * with the next odd caseId to serve as their popUpTo block. Any caseId outside 0 to 28 runs the
 * final branch, which calls h, e, g and b with o_2.c and then f with UiLambda(2). Case 24 turns
 * "[USA] news" into "[USA] NEWS". The regex first tries US, which fails because the next character
 * is A, then matches USA followed by "]", and returns "US".
 */
package app.ui.actions

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.ui3.HomeSection
import app.ui3.UiLambda
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.security.AppIntegrityGuard
import app.focus.j
import app.focus.o_2
import o4.x

/**
 * caseId is fixed at construction and is never checked, so an unknown id silently takes the final
 * branch.
 */
class ActionLambda(@JvmField val caseId: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * A receiver lambda such as PopUpToBuilder.() -> Unit is a Function1 at runtime, so casting an
     * ActionLambda to that type works.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1 without checking it, so an argument of the wrong type throws
        // ClassCastException.
        when (this.caseId) {
            0 -> { return AppIntegrityGuard.formatHexByte(p1 as Byte) }
            // A safe cast returns null instead of throwing when p1 is not an x.
            1 -> { return p1 as? x }
            // The nested ActionLambda(3) sets inclusive to true, so the "boot" entry itself is
            // popped along with everything above it.
            2 -> { (p1 as NavOptionsBuilder).popUpTo("boot", ActionLambda(3) as (PopUpToBuilder.() -> Unit)); return Unit }
            3 -> { (p1 as PopUpToBuilder).inclusive = true; return Unit }
            4 -> { (p1 as NavOptionsBuilder).popUpTo("profile_select", ActionLambda(5) as (PopUpToBuilder.() -> Unit)); return Unit }
            5 -> { (p1 as PopUpToBuilder).inclusive = true; return Unit }
            6 -> { (p1 as NavOptionsBuilder).popUpTo("login", ActionLambda(7) as (PopUpToBuilder.() -> Unit)); return Unit }
            7 -> { (p1 as PopUpToBuilder).inclusive = true; return Unit }
            8 -> { (p1 as NavOptionsBuilder).popUpTo("hub", ActionLambda(9) as (PopUpToBuilder.() -> Unit)); return Unit }
            9 -> { (p1 as PopUpToBuilder).inclusive = true; return Unit }
            // true if the text contains any of these system component names
            10 -> { return (p1 as String).let { it.contains("BufferPoolAccessor2.0") || it.contains("VideoRenderQualityTracker") || it.contains("gralloc4") || it.contains("FMQ") || it.contains("ImeTracker") || it.contains("InsetsController") || it.contains("CCodecConfig") || it.contains("CCodecBuffers") || it.contains("CCodecBufferChannel") || it.contains("Codec2Client") || it.contains("InputMethodManager") || it.contains("OpenGLRenderer") || it.contains("WindowOnBackDispatcher") || it.contains("RemoteInputConnectionImpl") || it.contains("CompatibilityChangeReporter") || it.contains("libEGL") || it.contains("ReflectedParamUpdater") || it.contains("PipelineWatcher") || it.contains("Codec2-OutputBufferQueue") || it.contains("hw-BpHwBinder") || it.contains("CCodec") || it.contains("InsetsSource") || it.contains("MIUIInput") || it.contains("VRI[") || it.contains("BLASTBufferQueue") || it.contains("HandWritingStubImpl") || it.contains("isSBSettingEnabled") || it.contains("ViewRootImpl@") || it.contains("MultiWindowDecorSupport") || it.contains("mIsSamsungBasicInteraction") || it.contains("updateForceLightNavigationBar") } }
            11 -> { return (p1 as String).trim() }
            12 -> { return p1 as Int }
            // Calls g, b and e on the same j with o_2.c, in that order. Cases 16, 19, 20 and 22
            // call only g and b.
            13 -> { val props = p1 as j; val c = o_2.c; props.g(c); props.b(c); props.e(c); return Unit }
            // Negating Int.MIN_VALUE overflows and returns Int.MIN_VALUE unchanged.
            14 -> { return -(p1 as Int) }
            15 -> { return -(p1 as Int) }
            16 -> { val props = p1 as j; val c = o_2.c; props.g(c); props.b(c); return Unit }
            // ActionLambda(21) ignores its argument and always yields o_2.c.
            17 -> { (p1 as j).f(ActionLambda(21)); return Unit }
            // Adds an h call before the g, b, e sequence used in case 13.
            18 -> { val props = p1 as j; val c = o_2.c; props.h(c); props.b(c); props.g(c); props.e(c); return Unit }
            19 -> { val props = p1 as j; val c = o_2.c; props.g(c); props.b(c); return Unit }
            20 -> { val props = p1 as j; val c = o_2.c; props.g(c); props.b(c); return Unit }
            21 -> { return o_2.c }
            22 -> { val props = p1 as j; val c = o_2.c; props.g(c); props.b(c); return Unit }
            23 -> { return (p1 as Category).id }
            // country code from a leading tag or a keyword in the name, else NO_COUNTRY
            24 -> { return (p1 as String).trim().uppercase().let { up -> val m = Regex("^[\\|\\[\\(\\s#*\u25ac\u2022\u00b7]*(FR|BE|CH|CA|UK|US|USA|ES|IT|DE|NL|PT|AR|TR|PL|RO|GR|IN|BR|MX|AF|AL|RU|SE|NO|DK|FI|EXYU|VIP)[\\|\\-\\:\\]\\)\\s]").find(up); when { m != null -> m.groupValues[1].let { if (it == "USA") "US" else it }; up.contains("FRANCE") || up.contains("FRANÇ") || up.contains("VOSTFR") || up.startsWith("FR ") || up.contains("|FR|") -> "FR"; up.contains("BELG") -> "BE"; up.contains("SUISSE") -> "CH"; up.contains("CANADA") || up.contains("QUEBEC") -> "CA"; else -> "NO_COUNTRY" } } }
            25 -> { return (p1 as LicenseManager.RegisteredDeviceInfo).deviceId }
            // Calls only e.
            26 -> { (p1 as j).e(o_2.c); return Unit }
            27 -> { return (p1 as HomeSection).title }
            // Works for any Pair and may return null if first is null.
            28 -> { return (p1 as Pair<*, *>).first }
            else -> { val props = p1 as j; val c = o_2.c; props.h(c); props.e(c); props.g(c); props.b(c); props.f(UiLambda(2)); return Unit }
        }
    }
}
