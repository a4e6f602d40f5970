/*
 * Composes an overlay made of an outer box that holds a list. The box's modifier combines the fill
 * element with a colour built from 0.8f and j0.v_2.b, plus 24f. The list's modifier applies
 * ThemeColors' card shape, surface colour and accent colour. The box node is created or reused
 * through the composer, then receives its measure policy, its locals, its key hash and its
 * modifier, in that order. The list's row-building object is an OverlayListContent held in the
 * composer's slot. It is rebuilt only when a checked input changes, so otherwise the list gets the
 * same object on every pass.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.Composer
import app.ui.effects.ThemeColors

/**
 * The twelve Q.c0_2 holders, context, callbacks, theme and enabled are used only to build
 * OverlayListContent and in the change check that decides when to rebuild it.
 */
class FillSurfaceContent(
    val firstState: Q.c0_2<*>,
    val secondState: Q.c0_2<*>,
    val thirdState: Q.c0_2<*>,
    val fourthState: Q.c0_2<*>,
    val fifthState: Q.c0_2<*>,
    val sixthState: Q.c0_2<*>,
    val seventhState: Q.c0_2<*>,
    val eighthState: Q.c0_2<*>,
    val ninthState: Q.c0_2<*>,
    val tenthState: Q.c0_2<*>,
    val eleventhState: Q.c0_2<*>,
    val twelfthState: Q.c0_2<*>,
    val context: Context,
    val callbacks: c4.a_2,
    val theme: t4.c_2,
    val enabled: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        if (flags and 3 == 2 && (composer as Q.q_2).B()) {
            (composer as Q.q_2).O()
        } else {
            val modifier = c0.l_2.a
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
            val scrimColor = j0.v_2.c(0.8f, j0.v_2.b)
            val rectangle = ui.graphics.Q_2.a_3
            // The fill element and the colour are combined with the rectangle shape first, and 24f
            // is applied around that result.
            val boxModifier = androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.b(fillMaxSize, scrimColor, rectangle), 24f)
            val measurePolicy = z.o_2.e(c0.b_2.e, false)
            val impl = composer as Q.q_2
            val keyHash = impl.P
            val localMap = impl.m()
            val materialized = c0.a_2.d(composer, boxModifier)
            val factory = B0.j.b
            // Box node: create or reuse it, then apply policy, locals and modifier.
            impl.Y()
            if (impl.O) {
                impl.l(factory)
            } else {
                impl.h0()
            }
            // These writes come after the node is created or reused. The measure policy goes
            // first, then the locals from m(), then the key hash below, and the materialized
            // modifier last.
            Q.d_2.Z(composer, B0.j.f, measurePolicy)
            Q.d_2.Z(composer, B0.j.e, localMap)
            val setKeyHash = B0.j.g
            // The key hash is written for a new node, or when K() differs from keyHash, which was
            // read from P before the node was opened. Otherwise the write is skipped.
            if (impl.O || impl.K() != keyHash) {
                CompositionHelpers.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            Q.d_2.Z(composer, B0.j.d, materialized)
            // The list modifier is built inside out. First 700f, 0.92f and 640f are applied to the
            // plain modifier, then the card shape, then the surface colour with the rectangle,
            // then 1.5f with the accent colour taken at 0.55f and the card shape, and 20f last.
            val listModifier = androidx.compose.foundation.layout.a_2.i(
                u.s_2.b(
                    K4.d_2.j(
                        androidx.compose.foundation.a_2.b(
                            J2.f_2.s(
                                androidx.compose.foundation.layout.c_2.i(
                                    androidx.compose.foundation.layout.c_2.e(
                                        androidx.compose.foundation.layout.c_2.p(modifier, Float.NaN, 700f),
                                        0.92f
                                    ),
                                    0.0f, 640f, 1
                                ),
                                ThemeColors.cardShape()
                            ),
                            ThemeColors.surfaceColor(),
                            rectangle
                        )
                    ),
                    1.5f,
                    j0.v_2.c(0.55f, ThemeColors.accentColor()),
                    ThemeColors.cardShape()
                ),
                20f
            )
            val arrangement = z.j.a
            val spacing = z.g_2(12f)
            impl.U(275171882)
            // The non-short-circuit or runs every call, so each input is checked on every pass
            // even after an earlier one reports a change. The check covers enabled, context,
            // theme, callbacks and the first seven states.
            val changed = impl.g(enabled) or impl.h(context) or impl.f(firstState) or impl.f(secondState) or
                impl.f(thirdState) or impl.f(fourthState) or impl.f(fifthState) or impl.f(sixthState) or
                impl.h(theme) or impl.f(seventhState) or impl.f(callbacks)
            var remembered = impl.K()
            // A new OverlayListContent is built when a checked input changed or when K() returns
            // Q.l_2.a. e0 then stores it so that a later pass reads it back from K().
            if (changed || remembered === Q.l_2.a) {
                remembered = OverlayListContent(
                    eighthState, ninthState, tenthState, eleventhState, twelfthState, firstState, secondState,
                    thirdState, fourthState, fifthState, sixthState, seventhState, context, callbacks, theme, enabled
                )
                impl.e0(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val content = remembered as (A.j) -> Unit
            impl.p(false)
            // The list gets the list modifier, the 12f spacing and the cached content. Its other
            // arguments are left null or false.
            H2.a_2.a(listModifier, null, null, false, spacing, null, null, false, content, composer, 24576, 238)
            impl.p(true)
        }
    }
}
