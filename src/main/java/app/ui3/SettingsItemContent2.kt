/*
 * Draws one settings section chosen by caseId: a fixed header text followed by either a group of
 * selectable options or a single on/off toggle. Cases 0, 1 and 2 iterate over the
 * SubtitleSettings, SubtitleColor and SubtitleBackground options. They mark the one identical to
 * valueState.value and attach a remembered ActionLambda with codes 16, 17 and 18. Case 3 and every
 * other caseId read valueState as a Boolean and attach VoiceBoostAction with codes 0 and 1. All
 * cases share the same early-exit check on changed and the same header styling.
 */
package app.ui3

import B3.ActionLambda
import E3.ThemeColors
import G3.SubtitleBackground
import G3.SubtitleColor
import G3.SubtitleSettings
import J2.MediaTypeParser
import android.content.Context
import app.i18n.LanguageSupport

/**
 * caseId must match what valueState holds: an option of the matching subtitle type for 0 to 2, a
 * Boolean for anything else. Otherwise the casts in invoke fail.
 */
class SettingsItemContent2(
    val context: Context,
    val valueState: Q.c0_2,
    val caseId: Int,
) : c4.g_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These four values are read once and shared by every branch. empty is the value K() is
        // compared with before an action is rebuilt.
        val rowScope = z.k0_2.a_3
        val unit = N3.F_2.a
        val empty = Q.l_2.a
        val modifier = c0.l_2.a
        when (caseId) {
            0 -> {
                p1 as A.c_2
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                // Both conditions are needed to exit early. With changed = 16 the mask gives 16
                // and B() is then asked; with changed = 17 the mask gives 17 and the section is
                // drawn without calling B().
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // The header argument list is repeated in every case, with only the text changing.
                // The color comes from ThemeColors.getSurfaceColor() and the size from
                // j4.z_2.G(12).
                N.H0_2.a(
                    "Taille des sous-titres", null, ThemeColors.getSurfaceColor(), j4.z_2.G(12), null, P0.k_2.f_3, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026,
                )
                // spacing feeds both the spacer under the header and z.g_2 for the row, so the two
                // gaps stay equal at 6f.
                val spacing = 6f
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, spacing))
                // Row node built by hand: measure policy, locals and modifier are set on the new node
                val rowPolicy = z.h0_2.b(z.g_2(spacing), c0.b_2.j, composer, 6)
                val composerImpl = composer as Q.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val rowModifier = c0.a_2.d(composer, modifier)
                val nodeFactory = B0.j.b
                composerImpl.Y()
                // O decides between l(nodeFactory) and h0(). The four Q.d_2.Z calls and the key
                // check after it run on both paths.
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                Q.d_2.Z(composer, B0.j.f, rowPolicy)
                Q.d_2.Z(composer, B0.j.e, locals)
                val setKeyHash = B0.j.g
                // s0_2.m runs when O is set or when K() differs from the keyHash read before Y().
                // Otherwise it is skipped.
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    s0_2.m(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Q.d_2.Z(composer, B0.j.d, rowModifier)
                composerImpl.U(-1284804063)
                // Each label passes labelFr as the first localize argument and labelEn for the
                // other five.
                for (size in SubtitleSettings.options as Iterable<SubtitleSettings>) {
                    val labelFr = size.labelFr
                    val labelEn = size.labelEn
                    val label = LanguageSupport.localize(labelFr, labelEn, labelEn, labelEn, labelEn, labelEn)
                    // Selection is by identity, so only the exact instance held in valueState
                    // matches. A null value selects nothing, and a value of another type fails the
                    // cast.
                    val selected = valueState.value as SubtitleSettings? === size
                    composerImpl.U(1828410680)
                    // U(1828410680) and the p(false) below bracket this lookup on every iteration.
                    // The ActionLambda is rebuilt when h(context) or f(size) reports true or K()
                    // returns empty.
                    val invalid = composerImpl.h(context) or composerImpl.f(size)
                    var rememberedValue: Any? = composerImpl.K()
                    if (invalid || rememberedValue === empty) {
                        rememberedValue = ActionLambda(context, size, 16)
                        composerImpl.e0(rememberedValue)
                    }
                    val onClick = rememberedValue as c4.a_2
                    composerImpl.p(false)
                    // Every option gets the same rowScope.b(1.0f, modifier, true) and passes 0 for
                    // both trailing ints.
                    MediaTypeParser.selectableOption(
                        label, selected, onClick, rowScope.b(1.0f, modifier, true), composer, 0, 0
                    )
                }
                // These two calls follow, in reverse order, the U(-1284804063) before the loop and
                // the Y() before the row. Code added inside the row belongs above them.
                composerImpl.p(false)
                composerImpl.p(true)
                return unit
            }
            // Same shape as case 0, differing only in the header text, the U keys, the
            // SubtitleColor options and ActionLambda code 17. A layout change made in one of these
            // cases has to be copied into the other.
            1 -> {
                p1 as A.c_2
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return unit
                    }
                }
                N.H0_2.a(
                    "Couleur du texte", null, ThemeColors.getSurfaceColor(), j4.z_2.G(12), null, P0.k_2.f_3, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026,
                )
                val spacing = 6f
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, spacing))
                val rowPolicy = z.h0_2.b(z.g_2(spacing), c0.b_2.j, composer, 6)
                val composerImpl = composer as Q.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val rowModifier = c0.a_2.d(composer, modifier)
                val nodeFactory = B0.j.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                Q.d_2.Z(composer, B0.j.f, rowPolicy)
                Q.d_2.Z(composer, B0.j.e, locals)
                val setKeyHash = B0.j.g
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    s0_2.m(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Q.d_2.Z(composer, B0.j.d, rowModifier)
                composerImpl.U(-1284779677)
                for (color in SubtitleColor.options as Iterable<SubtitleColor>) {
                    val labelFr = color.labelFr
                    val labelEn = color.labelEn
                    val label = LanguageSupport.localize(labelFr, labelEn, labelEn, labelEn, labelEn, labelEn)
                    // The comparison is by identity, but a non-null value that is not a
                    // SubtitleColor still fails this cast.
                    val selected = valueState.value as SubtitleColor? === color
                    composerImpl.U(1828435097)
                    val invalid = composerImpl.h(context) or composerImpl.f(color)
                    var rememberedValue: Any? = composerImpl.K()
                    if (invalid || rememberedValue === empty) {
                        rememberedValue = ActionLambda(context, color, 17)
                        composerImpl.e0(rememberedValue)
                    }
                    val onClick = rememberedValue as c4.a_2
                    composerImpl.p(false)
                    MediaTypeParser.selectableOption(
                        label, selected, onClick, rowScope.b(1.0f, modifier, true), composer, 0, 0
                    )
                }
                composerImpl.p(false)
                composerImpl.p(true)
                return unit
            }
            2 -> {
                p1 as A.c_2
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return unit
                    }
                }
                N.H0_2.a(
                    "Fond & Contour des sous-titres", null, ThemeColors.getSurfaceColor(), j4.z_2.G(12), null, P0.k_2.f_3, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026,
                )
                val spacing = 6f
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, spacing))
                // Column node built by hand
                val columnPolicy = z.w_2.a(z.g_2(spacing), c0.b_2.m, composer, 6)
                val composerImpl = composer as Q.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val columnModifier = c0.a_2.d(composer, modifier)
                val nodeFactory = B0.j.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                Q.d_2.Z(composer, B0.j.f, columnPolicy)
                Q.d_2.Z(composer, B0.j.e, locals)
                val setKeyHash = B0.j.g
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    s0_2.m(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Q.d_2.Z(composer, B0.j.d, columnModifier)
                composerImpl.U(-1284754804)
                for (background in SubtitleBackground.options as Iterable<SubtitleBackground>) {
                    // The prefix and selected repeat the same identity check. Example: with three
                    // options and the second held, the labels start with "○ ", "✅ ", "○ "; with
                    // null held, all three start with "○ ".
                    val prefix = if (valueState.value as SubtitleBackground? === background) "✅ " else "○ "
                    val labelFr = background.labelFr
                    val labelEn = background.labelEn
                    val label = prefix +
                            LanguageSupport.localize(
                                labelFr,
                                labelEn,
                                labelEn,
                                labelEn,
                                labelEn,
                                labelEn
                            )
                    val selected = valueState.value as SubtitleBackground? === background
                    composerImpl.U(1828460958)
                    val invalid = composerImpl.h(context) or composerImpl.f(background)
                    var rememberedValue: Any? = composerImpl.K()
                    if (invalid || rememberedValue === empty) {
                        rememberedValue = ActionLambda(context, background, 18)
                        composerImpl.e0(rememberedValue)
                    }
                    val onClick = rememberedValue as c4.a_2
                    composerImpl.p(false)
                    // Passes 3072 where the row options pass 0, matching the c_2.e modifier used
                    // here.
                    MediaTypeParser.selectableOption(
                        label, selected, onClick, androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), composer, 3072, 0
                    )
                }
                // Closes the loop group, then the node, in the same order as the two row cases.
                composerImpl.p(false)
                composerImpl.p(true)
                return unit
            }
            3 -> {
                p1 as A.c_2
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return unit
                    }
                }
                N.H0_2.a(
                    "Fréquence d'affichage TV (Auto Frame Rate)", null, ThemeColors.getSurfaceColor(), j4.z_2.G(12), null,
                    P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026,
                )
                // No Y() node is opened in this case, and accordingly no p(true) follows the
                // option.
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 6f))
                // valueState.value is cast to Boolean twice, once for the label and once for
                // selected, and a null or non-Boolean value fails both. true gives the "✅" text,
                // false the "○" text.
                val optionLabel = if (valueState.value as Boolean) {
                    "✅ AFR (24p / 50Hz / 60Hz) : ACTIVÉ (Android 11+)"
                } else "○ AFR (Auto Frame Rate) : DÉSACTIVÉ"
                val selected = valueState.value as Boolean
                val composerImpl = composer as Q.q_2
                composerImpl.U(927884074)
                // f receives the state holder valueState itself, not its Boolean value.
                val invalid = composerImpl.h(context) or composerImpl.f(valueState)
                var rememberedValue: Any? = composerImpl.K()
                if (invalid || rememberedValue === empty) {
                    // Code 0 separates this action from the timeshift toggle's code 1, which is
                    // built over the same context and valueState pair.
                    rememberedValue = VoiceBoostAction(context, valueState, 0)
                    composerImpl.e0(rememberedValue)
                }
                val onClick = rememberedValue as c4.a_2
                composerImpl.p(false)
                MediaTypeParser.selectableOption(
                    optionLabel,
                    selected,
                    onClick,
                    androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                    composer,
                    3072,
                    0
                )
                return unit
            }
            else -> {
                // Every caseId outside 0 to 3, for example 4 or -1, lands here and draws the
                // timeshift toggle.
                p1 as A.c_2
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return unit
                    }
                }
                N.H0_2.a(
                    "Timeshift Live (Pause / Retour arrière sur le Direct)", null, ThemeColors.getSurfaceColor(),
                    j4.z_2.G(12), null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    199686, 0, 131026,
                )
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 6f))
                val optionLabel = if (valueState.value as Boolean) {
                    "✅ Timeshift Live (Buffer 5 min) : ACTIVÉ"
                } else "○ Timeshift Live : DÉSACTIVÉ (préserve la RAM)"
                val selected = valueState.value as Boolean
                val composerImpl = composer as Q.q_2
                // Same toggle shape as case 3, with its own U key and VoiceBoostAction code 1. The
                // label again follows the Boolean: true gives the "✅ … ACTIVÉ" text.
                composerImpl.U(927906157)
                val invalid = composerImpl.h(context) or composerImpl.f(valueState)
                var rememberedValue: Any? = composerImpl.K()
                if (invalid || rememberedValue === empty) {
                    rememberedValue = VoiceBoostAction(context, valueState, 1)
                    composerImpl.e0(rememberedValue)
                }
                val onClick = rememberedValue as c4.a_2
                composerImpl.p(false)
                MediaTypeParser.selectableOption(
                    optionLabel,
                    selected,
                    onClick,
                    androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                    composer,
                    3072,
                    0
                )
                return unit
            }
        }
    }
}
