/*
 * Supplies the composable content for several settings buttons, settings list rows and two
 * animated status banners from a single Function3, choosing the body by caseIndex each time it is
 * invoked. Every body receives its scope, the Composer and the change flags as untyped arguments
 * and casts them itself. The one shared enabledState is read as a Boolean, a String, a nullable
 * String or a nullable SyncState depending on the case, so each caseIndex must be paired with a
 * state holding the matching type. Click handlers are kept in the composition through the
 * remembered-value pattern. The two banner bodies open and close their layout nodes on the
 * composer directly, so their start and end calls must stay paired.
 */
package app.ui3

import A.LazyItemScope
import B0.NodeSetters
import C4.PathDataBuilder
import D2.ParcelException
import E3.AppTheme
import E3.ThemeColors
import J2.FilledIcons
import K4.UiHelpers
import N.IconKt
import N.ProgressIndicatorKt
import N.TextKt
import P0.FontWeight
import Q.Composer
import Q.ComposerImpl
import Q.MutableState
import Q.NodeUpdater
import S4.StringFormatter
import U1.SettingsRowLayout
import c0.Alignment
import c0.ComposedModifierKt
import c0.Modifier
import ui.graphics.Color
import ui.graphics.ColorFactory
import ui.graphics.SolidColor
import app.i18n.LanguageSupport
import app.movies.VodUiUtils
import app.playlist.InProgressState
import app.playlist.SuccessState
import app.playlist.SyncErrorState
import app.playlist.SyncState
import p0.ImageVectorBuilder
import p0.LineTo
import p0.MoveTo
import p0.PathNodes
import p0.RelativeLineTo
import app.transition.AnimatedVisibilityScope
import t.AnimationHelpers
import t.Easings
import app.home.BorderKt
import z.Arrangement
import z.BoxKt
import z.ButtonScope
import z.RowKt
import z.SpacerLayout

/**
 * Composable content lambdas shared by several screens; [caseIndex] selects which body runs.
 */
class SettingsContentLambda2(
    val enabledState: MutableState<*>,
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Dispatches on caseIndex. p1 is the scope: ButtonScope for 0–5, 17 and 18, LazyItemScope for
     * 6–15, and AnimatedVisibilityScope for 16 and for every value not listed (for example 19 or
     * -1). p2 is the Composer and p3 holds the change flags as a Number. If an argument has the
     * wrong type, the first cast in the chosen body throws ClassCastException. Hex case labels are
     * plain integers: 0x08 is case 8, 0x0a is 10, 0x0b is 11 and 0x10 is 16.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        when (caseIndex) {
            // The text, its color and its weight all follow one state. True gives "Fermer" with
            // Color.b and FontWeight.f_3, and false gives "Annuler" with Color.c and FontWeight.c.
            // UiHelpers.isEnabled is called separately for each of the three arguments.
            0 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                // Trace of the skip test below. With changed = 0x10, (0x10 and 0x11) = 0x10, so a
                // skipping composer jumps to the group end. With changed = 0x11 or 0x00 the result
                // is 0x11 or 0x00, the test fails and the body runs. Every case from 0 to 15 and
                // 17 to 18 repeats this test.
                val changed = (p3 as Number).toInt()

                // Nothing changed since the last composition: skip this group
                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                TextKt.Text(
                    if (UiHelpers.isEnabled(enabledState)) "Fermer"
                    else "Annuler",
                    null,
                    if (UiHelpers.isEnabled(enabledState)) Color.b
                    else Color.c,
                    0L,
                    null,
                    if (UiHelpers.isEnabled(enabledState)) FontWeight.f_3
                    else FontWeight.c,
                    null, 0L,
                    null, null,
                    0L,
                    0, false, 0, 0,
                    null,
                    null,
                    composer, 0, 0, 131034
                )
            }

            // Send-report button content. While the state is true it shows a spinner; while it is
            // false it shows the send icon, a 6f spacer and the "Envoyer le rapport" label.
            1 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // This cast is unchecked. A null or non-Boolean value in enabledState throws here
                // before anything is drawn.
                val isEnabled = enabledState.value as Boolean

                // Each branch opens its own replace group with a distinct key. Flipping the state
                // therefore replaces the spinner with the icon row instead of updating one in
                // place. Every startReplaceGroup must be closed by its end(false) inside the same
                // branch.
                if (isEnabled) {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(-1505776558)
                    ProgressIndicatorKt.CircularProgressIndicator(
                        androidx.compose.foundation.layout.c_2.l(Modifier, 16f),
                        Color.b, 2f, 0L, 0,
                        composerImpl, 438, 24
                    )
                    composerImpl.end(false)
                } else {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(-1505505432)
                    // The vector is built only while VodUiUtils.sendIcon is null and is then
                    // stored back into that field. Later compositions read the stored vector and
                    // skip the path building.
                    var sendIcon = VodUiUtils.sendIcon
                    if (sendIcon == null) {
                        val builder = ImageVectorBuilder(
                            "Filled.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                        )
                        val fill = SolidColor(Color.b)
                        // Path trace: move to (2.01, 21), draw lines to (23, 12), (2.01, 3) and
                        // (2, 10), then the relative step (15, 2) reaches (17, 12) and the
                        // relative step (-15, 2) reaches (2, 14) before the path closes. The
                        // ArrayList capacity of 32 only sets initial storage.
                        val pathNodes = ArrayList<Any>(32)
                        pathNodes.add(MoveTo(2.01f, 21.0f))
                        pathNodes.add(LineTo(23.0f, 12.0f))
                        pathNodes.add(LineTo(2.01f, 3.0f))
                        pathNodes.add(LineTo(2.0f, 10.0f))
                        pathNodes.add(RelativeLineTo(15.0f, 2.0f))
                        pathNodes.add(RelativeLineTo(-15.0f, 2.0f))
                        pathNodes.add(PathNodes.close)
                        ImageVectorBuilder.addPath(builder, pathNodes, 0, fill)
                        sendIcon = builder.build()
                        VodUiUtils.sendIcon = sendIcon
                    }
                    // The icon and the label share this one color value, so they are always drawn
                    // with the same color.
                    val buttonColor = Color.b

                    IconKt.Icon(
                        sendIcon, null, androidx.compose.foundation.layout.c_2.l(Modifier, 16f),
                        buttonColor, composerImpl, 3504, 0
                    )
                    SpacerLayout.spacer(composerImpl, androidx.compose.foundation.layout.c_2.o(Modifier, 6f))
                    TextKt.Text(
                        "Envoyer le rapport", null, buttonColor, 0L,
                        null, FontWeight.f_3, null, 0L,
                        null, null, 0L,
                        0, false, 0, 0, null,
                        null, composerImpl, 196998, 0, 131034
                    )
                    composerImpl.end(false)
                }
            }

            // Compact send button. It follows the same spinner-or-label switch as case 1 with its
            // own group keys. The label "Envoyer" is sized by getFontSize(12), and Color.c is used
            // in both branches.
            2 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The state must be a non-null Boolean here as well.
                val isEnabled = enabledState.value as Boolean

                if (isEnabled) {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(492353641)
                    ProgressIndicatorKt.CircularProgressIndicator(
                        androidx.compose.foundation.layout.c_2.l(Modifier, 16f),
                        Color.c, 2f, 0L, 0,
                        composerImpl, 438, 24
                    )
                    composerImpl.end(false)
                } else {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(492520824)
                    TextKt.Text(
                        "Envoyer", null, Color.c,
                        VodUiUtils.getFontSize(12), null,
                        FontWeight.f_3, null, 0L, null,
                        null, 0L, 0,
                        false, 0, 0, null, null, composerImpl,
                        200070, 0, 131026
                    )
                    composerImpl.end(false)
                }
            }

            // Cancel label. Only its color follows the state: true selects Color.b and false
            // selects Color.c.
            3 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val isEnabled = enabledState.value as Boolean

                // Here the text goes through SettingsRowLayout.text rather than TextKt.Text, and
                // no font weight is passed.
                SettingsRowLayout.text(
                    "Annuler", null,
                    if (isEnabled) Color.b else Color.c,
                    0L, null, null,
                    null, 0L, null,
                    null, 0L,
                    0, false, 0, 0, null, null, composer, 6, 0,
                    131066
                )
            }

            // Save-and-activate label. It uses the same color rule as case 3 and adds
            // FontWeight.f_3.
            4 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val isEnabled = enabledState.value as Boolean

                SettingsRowLayout.text(
                    "Enregistrer & Activer", null,
                    if (isEnabled) Color.b else Color.c,
                    0L, null,
                    FontWeight.f_3, null, 0L,
                    null, null,
                    0L,
                    0, false, 0, 0, null, null, composer,
                    196614, 0, 131034
                )
            }

            // Add-profile button content: an icon tinted by the state, an 8f spacer, then the
            // label.
            5 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val isEnabled = enabledState.value as Boolean
                // Only the icon receives this color. The label call below passes 0L in the color
                // position.
                val contentColor = if (isEnabled) Color.b
                                   else Color.c

                IconKt.Icon(
                    FilledIcons.addIcon(),
                    null, null,
                    contentColor,
                    composer, 48, 4
                )
                SpacerLayout.spacer(composer, androidx.compose.foundation.layout.c_2.o(Modifier, 8f))
                SettingsRowLayout.text(
                    "Ajouter un nouveau profil", null,
                    0L, 0L, null,
                    FontWeight.f_3, null, 0L,
                    null, null,
                    0L,
                    0, false, 0, 0, null, null, composer,
                    196614, 0, 131038
                )
            }

            // EPG settings entry in a lazy list. Cases 6 to 10 share one shape: three localized
            // strings, a click action remembered once, then settingsEntry.
            6 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // localize receives six variants. The French text comes first, and here the other
                // five are identical English texts. Which variant is returned is decided inside
                // LanguageSupport.
                val title = LanguageSupport.localize(
                    "\uD83C\uDF0D Guide TV (EPG), URL perso, D\u00e9calage & 12h/24h",
                    "\uD83C\uDF0D TV Guide (EPG), Custom URL, Offset & 12h/24h",
                    "\uD83C\uDF0D TV Guide (EPG), Custom URL, Offset & 12h/24h",
                    "\uD83C\uDF0D TV Guide (EPG), Custom URL, Offset & 12h/24h",
                    "\uD83C\uDF0D TV Guide (EPG), Custom URL, Offset & 12h/24h",
                    "\uD83C\uDF0D TV Guide (EPG), Custom URL, Offset & 12h/24h"
                )
                val subtitle = LanguageSupport.localize(
                    "EPG Dynamique par pays, fallback bidirectionnel, d\u00e9calage \u00b112h et format heure",
                    "Country Dynamic EPG, bidirectional fallback, \u00b112h offset & clock format",
                    "Country Dynamic EPG, bidirectional fallback, \u00b112h offset & clock format",
                    "Country Dynamic EPG, bidirectional fallback, \u00b112h offset & clock format",
                    "Country Dynamic EPG, bidirectional fallback, \u00b112h offset & clock format",
                    "Country Dynamic EPG, bidirectional fallback, \u00b112h offset & clock format"
                )
                val actionText = LanguageSupport.localize(
                    "Configurer", "Configure", "Configure", "Configure",
                    "Configure", "Configure"
                )
                // The action is created only while the slot still holds Composer.Empty, which
                // happens on the first composition of this group. There is no changed() test, so
                // the ValueChangeAction built from enabledState and 20 is reused on every later
                // pass.
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-217964265)
                var remembered = composerImpl.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ValueChangeAction(enabledState, 20)
                    composerImpl.updateRememberedValue(remembered)
                }
                // The remembered value is cast to a no-argument function. Whatever is stored in
                // this slot must be callable that way.
                val onClick = remembered as () -> Unit
                // end(false) closes the replace group that wraps only the remember step, so
                // settingsEntry is emitted outside it.
                composerImpl.end(false)

                // The false in the fourth position and the two nulls are passed unchanged by cases
                // 6 to 10. Only the texts and the action differ between them.
                PlaylistSettingsKt.settingsEntry(
                    title, subtitle, actionText, false,
                    null, null,
                    onClick,
                    composerImpl, 1572864, 56
                )
            }

            // Live categories editor entry. It has the same structure as case 6, with its own
            // group key and a ValueChangeAction built from enabledState and 21.
            7 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val title = LanguageSupport.localize(
                    "\uD83D\uDDC2\uFE0F \u00c9diteur de cat\u00e9gories du direct (Ordre / Renommer)",
                    "\uD83D\uDDC2\uFE0F Live Categories Editor (Order / Rename)",
                    "\uD83D\uDDC2\uFE0F Live Categories Editor (Order / Rename)",
                    "\uD83D\uDDC2\uFE0F Live Categories Editor (Order / Rename)",
                    "\uD83D\uDDC2\uFE0F Live Categories Editor (Order / Rename)",
                    "\uD83D\uDDC2\uFE0F Live Categories Editor (Order / Rename)"
                )
                // The French subtitle and the English subtitle differ in content as well as
                // language. Each string is returned exactly as written.
                val subtitle = LanguageSupport.localize(
                    "R\u00e9ordonner, masquer et renommer vos groupes sans perdre le mappage fournisseur",
                    "Reorder, hide and rename groups safely by provider category ID",
                    "Reorder, hide and rename groups safely by provider category ID",
                    "Reorder, hide and rename groups safely by provider category ID",
                    "Reorder, hide and rename groups safely by provider category ID",
                    "Reorder, hide and rename groups safely by provider category ID"
                )
                val actionText = LanguageSupport.localize(
                    "\u00c9diter", "Edit", "Edit", "Edit", "Edit", "Edit"
                )
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-217940902)
                var remembered = composerImpl.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ValueChangeAction(enabledState, 21)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composerImpl.end(false)

                PlaylistSettingsKt.settingsEntry(
                    title, subtitle, actionText, false,
                    null, null, onClick,
                    composerImpl, 1572864, 56
                )
            }

            // Case 8: subtitles, AFR and timeshift entry. Its action is built from enabledState
            // and 26.
            0x08 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val title = LanguageSupport.localize(
                    "\uD83C\uDFAC Sous-titres Avanc\u00e9s, AFR & Timeshift Live",
                    "\uD83C\uDFAC Advanced Subtitles, AFR & Live Timeshift",
                    "\uD83C\uDFAC Advanced Subtitles, AFR & Live Timeshift",
                    "\uD83C\uDFAC Advanced Subtitles, AFR & Live Timeshift",
                    "\uD83C\uDFAC Advanced Subtitles, AFR & Live Timeshift",
                    "\uD83C\uDFAC Advanced Subtitles, AFR & Live Timeshift"
                )
                val subtitle = LanguageSupport.localize(
                    "Taille/couleur/fond sous-titres, Auto Frame Rate 24p/50Hz et Pause Direct",
                    "Subtitle styling, Auto Frame Rate 24p/50Hz and Live Pause buffer",
                    "Subtitle styling, Auto Frame Rate 24p/50Hz and Live Pause buffer",
                    "Subtitle styling, Auto Frame Rate 24p/50Hz and Live Pause buffer",
                    "Subtitle styling, Auto Frame Rate 24p/50Hz and Live Pause buffer",
                    "Subtitle styling, Auto Frame Rate 24p/50Hz and Live Pause buffer"
                )
                // The French action word here is "Régler", while the English variants reuse
                // "Configure" as in case 6.
                val actionText = LanguageSupport.localize(
                    "R\u00e9gler", "Configure", "Configure", "Configure",
                    "Configure", "Configure"
                )
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-217529225)
                var remembered = composerImpl.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ValueChangeAction(enabledState, 26)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composerImpl.end(false)

                PlaylistSettingsKt.settingsEntry(
                    title, subtitle, actionText, false,
                    null, null, onClick,
                    composerImpl, 1572864, 56
                )
            }

            // Case 9: DVR, offline VOD and NAS storage entry. Its action is built from
            // enabledState and 27.
            9 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val title = LanguageSupport.localize(
                    "\uD83D\uDCC2 Stockage DVR, VOD Hors-Ligne & NAS SMB",
                    "\uD83D\uDCC2 DVR, Offline VOD & SMB NAS Storage",
                    "\uD83D\uDCC2 DVR, Offline VOD & SMB NAS Storage",
                    "\uD83D\uDCC2 DVR, Offline VOD & SMB NAS Storage",
                    "\uD83D\uDCC2 DVR, Offline VOD & SMB NAS Storage",
                    "\uD83D\uDCC2 DVR, Offline VOD & SMB NAS Storage"
                )
                val subtitle = LanguageSupport.localize(
                    "Choisir l'emplacement Interne, Cl\u00e9 USB, Carte SD ou Partage R\u00e9seau NAS",
                    "Select Internal, USB, SD Card or SMB NAS network share",
                    "Select Internal, USB, SD Card or SMB NAS network share",
                    "Select Internal, USB, SD Card or SMB NAS network share",
                    "Select Internal, USB, SD Card or SMB NAS network share",
                    "Select Internal, USB, SD Card or SMB NAS network share"
                )
                val actionText = LanguageSupport.localize(
                    "Stockage", "Storage", "Storage", "Storage", "Storage", "Storage"
                )
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-217506826)
                var remembered = composerImpl.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ValueChangeAction(enabledState, 27)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composerImpl.end(false)

                PlaylistSettingsKt.settingsEntry(
                    title, subtitle, actionText, false,
                    null, null, onClick,
                    composerImpl, 1572864, 56
                )
            }

            // Case 10: connected devices entry. Its action is built from enabledState and 29.
            0x0a -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val title = LanguageSupport.localize(
                    "\uD83D\uDCF1 Appareils connect\u00e9s & R\u00e9vocation",
                    "\uD83D\uDCF1 Connected Devices & Revoke",
                    "\uD83D\uDCF1 Connected Devices & Revoke",
                    "\uD83D\uDCF1 Connected Devices & Revoke",
                    "\uD83D\uDCF1 Connected Devices & Revoke",
                    "\uD83D\uDCF1 Connected Devices & Revoke"
                )
                val subtitle = LanguageSupport.localize(
                    "Consultez les \u00e9crans li\u00e9s \u00e0 votre compte et r\u00e9voquez un appareil \u00e0 distance",
                    "View devices linked to your account and revoke access remotely",
                    "View devices linked to your account and revoke access remotely",
                    "View devices linked to your account and revoke access remotely",
                    "View devices linked to your account and revoke access remotely",
                    "View devices linked to your account and revoke access remotely"
                )
                val actionText = LanguageSupport.localize(
                    "G\u00e9rer", "Manage", "Manage", "Manage", "Manage", "Manage"
                )
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-217318515)
                var remembered = composerImpl.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ValueChangeAction(enabledState, 29)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composerImpl.end(false)

                PlaylistSettingsKt.settingsEntry(
                    title, subtitle, actionText, false,
                    null, null, onClick,
                    composerImpl, 1572864, 56
                )
            }

            // Case 11: license reset button. Unlike cases 6 to 10, it remembers a
            // StateUpdateAction built from enabledState and 0, shows no subtitle, and draws
            // through settingsButton.
            0x0b -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // In this case all six variants differ from each other, unlike the entries above,
                // where five of the six were the same English text.
                val title = LanguageSupport.localize(
                    "R\u00e9initialiser la licence (Tester le mode Gratuit)",
                    "Reset License (Test Free Mode)",
                    "Restablecer licencia",
                    "Lizenz zur\u00fccksetzen",
                    "Ripristina licenza",
                    "\u0625\u0639\u0627\u062F\u0629 \u062A\u0639\u064A\u064A\u0646 \u0627\u0644\u062A\u0631\u062E\u064A\u0635"
                )
                val actionText = LanguageSupport.localize(
                    "D\u00e9connecter",
                    "Disconnect",
                    "Desconectar",
                    "Trennen",
                    "Disconnetti",
                    "\u0642\u0637\u0639 \u0627\u0644\u0627\u062A\u0635\u0627\u0644"
                )
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-217201860)
                var remembered = composerImpl.rememberedValue()
                if (remembered === Composer.Empty) {
                    // As in the entry cases, this action is created once, on the first composition
                    // of the slot, and then reused.
                    remembered = StateUpdateAction(enabledState, 0)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composerImpl.end(false)

                // settingsButton receives the title, the action word, false, true and null before
                // the action, so its argument order differs from settingsEntry.
                PlaylistSettingsKt.settingsButton(
                    title, actionText, false, true,
                    null,
                    onClick, composerImpl, 199680, 20
                )
            }

            // Case 12: EPG header. A bold title sized by getFontSize(18) is followed by a smaller
            // line that shows the detected country from enabledState.
            12 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val title = LanguageSupport.localize(
                    "\uD83C\uDF0D Guide TV (EPG) & Heure",
                    "\uD83C\uDF0D TV Guide (EPG) & Clock",
                    "\uD83C\uDF0D TV Guide (EPG) & Clock",
                    "\uD83C\uDF0D TV Guide (EPG) & Clock",
                    "\uD83C\uDF0D TV Guide (EPG) & Clock",
                    "\uD83C\uDF0D TV Guide (EPG) & Clock"
                )

                TextKt.Text(
                    title,
                    null,
                    Color.c,
                    VodUiUtils.getFontSize(18),
                    null,
                    FontWeight.f_3,
                    null, 0L,
                    null, null, 0L,
                    0, false, 0, 0, null,
                    null, composer, 200064, 0, 131026
                )
                // The state is read as a nullable String and placed between two fixed fragments.
                // For example, "FR" yields "Pays détecté : FR • Fallback automatique
                // bidirectionnel actif". How a null is written is left to StringFormatter.concat.
                TextKt.Text(
                    StringFormatter.concat(
                        "Pays d\u00e9tect\u00e9 : ",
                        enabledState.value as String?,
                        " \u2022 Fallback automatique bidirectionnel actif"
                    ),
                    null, ThemeColors.secondaryTextColor,
                    VodUiUtils.getFontSize(11),
                    null, null,
                    null, 0L, null,
                    null, 0L,
                    0, false, 0, 0, null, null, composer,
                    3456, 0, 131058
                )
            }

            // Case 13: one status line. The message is drawn with a fixed ARGB value through
            // ColorFactory.fromArgb, using FontWeight.e and getFontSize(12).
            13 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // This cast is to a non-null String, so a null state throws here instead of
                // drawing an empty line.
                val message = enabledState.value as String

                TextKt.Text(
                    message, null, ColorFactory.fromArgb(0xFF4ADE80L),
                    VodUiUtils.getFontSize(12),
                    null, FontWeight.e,
                    null, 0L, null, null,
                    0L,
                    0, false, 0, 0, null, null, composer, 200064,
                    0, 131026
                )
            }

            // Case 14: SMB share section. It draws a title in the accent color, a 6f spacer via
            // c_2.g, and a toggle row whose label and checked value both come from the Boolean
            // state.
            14 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val title = LanguageSupport.localize(
                    "\uD83D\uDDC4\uFE0F Partage R\u00e9seau SMB / NAS (SMBv2/v3)",
                    "\uD83D\uDDC4\uFE0F SMB / NAS Network Share (SMBv2/v3)",
                    "\uD83D\uDDC4\uFE0F SMB / NAS Network Share (SMBv2/v3)",
                    "\uD83D\uDDC4\uFE0F SMB / NAS Network Share (SMBv2/v3)",
                    "\uD83D\uDDC4\uFE0F SMB / NAS Network Share (SMBv2/v3)",
                    "\uD83D\uDDC4\uFE0F SMB / NAS Network Share (SMBv2/v3)"
                )

                TextKt.Text(
                    title,
                    null, ThemeColors.accentColor(),
                    VodUiUtils.getFontSize(12),
                    null, FontWeight.f_3,
                    null, 0L, null,
                    null, 0L,
                    0, false, 0, 0, null, null, composer,
                    199680, 0, 131026
                )
                SpacerLayout.spacer(
                    composer,
                    androidx.compose.foundation.layout.c_2.g(Modifier, 6f)
                )
                // Both labels are chosen from the state before localization. True gives the
                // "ACTIVÉ"/"ENABLED" pair with a check mark, and false gives the
                // "DÉSACTIVÉ"/"DISABLED" pair with a circle. Only the French slot differs from the
                // other five.
                val frenchLabel: String
                val englishLabel: String
                if (enabledState.value as Boolean) {
                    frenchLabel = "\u2705 Partage NAS SMB : ACTIV\u00c9"
                    englishLabel = "\u2705 SMB NAS Share: ENABLED"
                } else {
                    frenchLabel = "\u25cb Partage NAS SMB : D\u00c9SACTIV\u00c9"
                    englishLabel = "\u25cb SMB NAS Share: DISABLED"
                }
                val toggleLabel = LanguageSupport.localize(
                    frenchLabel, englishLabel, englishLabel,
                    englishLabel, englishLabel, englishLabel
                )
                // The state is read a second time for the toggle's checked flag. Within one pass
                // this matches the label chosen above only if the value has not changed in
                // between.
                val checked = enabledState.value as Boolean
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(1807307854)
                // Unlike the entry cases, changed(enabledState) is tested here. If a different
                // state object arrives at this slot, a fresh StateUpdateAction built from it and 6
                // replaces the stored one. The call runs on every pass, before rememberedValue, so
                // the slot reads keep the same order.
                val stateChanged = composerImpl.changed(enabledState)
                var remembered = composerImpl.rememberedValue()
                if (stateChanged || remembered === Composer.Empty) {
                    remembered = StateUpdateAction(enabledState, 6)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onToggle = remembered as () -> Unit
                composerImpl.end(false)

                // The toggle row receives the label, the checked flag, the remembered action and a
                // modifier built by c_2.e with 1.0f.
                FilledIcons.toggleRow(
                    toggleLabel,
                    checked,
                    onToggle,
                    androidx.compose.foundation.layout.c_2.e(Modifier, 1.0f),
                    composer, 3072, 0
                )
            }

            // Case 15 is identical to case 13. It reads a non-null String and draws it with the
            // same color, size and weight.
            15 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val message = enabledState.value as String

                TextKt.Text(
                    message, null, ColorFactory.fromArgb(0xFF4ADE80L),
                    VodUiUtils.getFontSize(12),
                    null, FontWeight.e,
                    null, 0L, null, null,
                    0L,
                    0, false, 0, 0, null, null, composer, 200064,
                    0, 131026
                )
            }

            // Case 16: sync status banner. A null state draws nothing. This body has no skip
            // check, so it composes on every call.
            0x10 -> {
                val scope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val syncState = enabledState.value as SyncState?

                if (syncState != null) {
                    // The rotation runs from 0 to 360 on an infinitely repeated tween whose first
                    // argument is 1000 and whose easing is Easings.linear. It is set up for every
                    // non-null state, but its value is read only for InProgressState.
                    val rotation = AnimationHelpers.animateFloat(
                        AnimationHelpers.rememberInfiniteTransition("sync_rotation", composer, 0),
                        0.0f, 360.0f,
                        AnimationHelpers.infiniteRepeatable(
                            AnimationHelpers.tween(1000, 0, Easings.linear, 2), 1, 4
                        ),
                        "spin", composer, 29112, 0
                    )
                    // inProgress decides two things: which SyncInfo is built, and later whether
                    // the icon is rotated.
                    val inProgress = syncState is InProgressState
                    val syncInfo: SyncInfo

                    if (inProgress) {
                        // The in-progress style uses the accent color as the tint. Its dim tint is
                        // Color.c with 0.6f over the accent, and the message is taken from the
                        // state.
                        syncInfo = SyncInfo(
                            UiHelpers.syncIcon(),
                            Color(ThemeColors.accentColor()),
                            Color(Color.c(0.6f, ThemeColors.accentColor())),
                            (syncState as InProgressState).message
                        )
                    } else if (syncState is SuccessState) {
                        // Constant false: the warning look is never chosen
                        val isWarning = true.equals(false)
                        val tint = ColorFactory.fromArgb(
                            if (isWarning) 0xFFF59E0BL else 0xFF10B981L
                        )
                        val icon = if (isWarning) UiHelpers.warningIcon()
                                   else VodUiUtils.successIcon()
                        // The success text joins message and time with a bullet. For example,
                        // message "OK" and time "10:05" give "OK • 10:05". Both the tint and the
                        // dim tint, made with 0.7f, come from the chosen ARGB value.
                        syncInfo = SyncInfo(
                            icon,
                            Color(tint),
                            Color(Color.c(0.7f, tint)),
                            "${syncState.message} \u2022 ${syncState.time}"
                        )
                    } else {
                        // A SyncState that is not InProgressState, SuccessState or SyncErrorState
                        // reaches this point and ends with ParcelException(0).
                        if (syncState !is SyncErrorState) {
                            throw ParcelException(0)
                        }
                        // The error outline vector is cached in the same way as the send icon. It
                        // is built only while VodUiUtils.errorOutlineIcon is null, then stored and
                        // reused.
                        var errorIcon = VodUiUtils.errorOutlineIcon
                        if (errorIcon == null) {
                            val builder = ImageVectorBuilder(
                                "Filled.ErrorOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                            )
                            val fill = SolidColor(Color.b)
                            // The path has four closed subpaths. The first is a 2-by-2 square from
                            // (11, 15) to (13, 17). The second is a 2-by-6 bar from (11, 7) to
                            // (13, 13). The third is an outer ring through (11.99, 2) with a
                            // radius of about 10 around (12, 12). The fourth is an inner ring that
                            // starts at (12, 20) with a radius of 8.
                            val path = PathDataBuilder(3)
                            path.moveTo(11.0f, 15.0f)
                            path.horizontalLineToRelative(2.0f)
                            path.verticalLineToRelative(2.0f)
                            path.horizontalLineToRelative(-2.0f)
                            path.close()
                            path.moveTo(11.0f, 7.0f)
                            path.horizontalLineToRelative(2.0f)
                            path.verticalLineToRelative(6.0f)
                            path.horizontalLineToRelative(-2.0f)
                            path.close()
                            path.moveTo(11.99f, 2.0f)
                            path.curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                            path.reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f)
                            path.curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                            path.reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f)
                            path.close()
                            path.moveTo(12.0f, 20.0f)
                            path.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                            path.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
                            path.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                            path.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
                            path.close()
                            ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                            errorIcon = builder.build()
                            VodUiUtils.errorOutlineIcon = errorIcon
                        }
                        // The error style uses one fixed ARGB value for the tint and Color.c with
                        // 0.7f for the dim tint. Its French text is fixed and is not passed
                        // through localize.
                        syncInfo = SyncInfo(
                            errorIcon,
                            Color(ColorFactory.fromArgb(0xFFEF4444L)),
                            Color(Color.c(0.7f, ColorFactory.fromArgb(0xFFEF4444L))),
                            "\u00c9chec synchronisation (V\u00e9rifiez les DNS)"
                        )
                    }

                    val icon = syncInfo.icon
                    val tint = syncInfo.tint
                    val dimTint = syncInfo.dimTint
                    // 18f serves both as the corner radius of the shape given to clip and border
                    // and as the icon size. The 10f gap is passed to the outer a_2.j call and to
                    // the spacer's c_2.o call.
                    val cornerAndIconSize = 18f
                    val gap = 10f
                    // The chain is built from the inside out. It starts with a_2.m on Modifier
                    // with 28f and 24f, then clip to roundedShape(18f), then a_2.b with a fixed
                    // ARGB value and defaultShape, then a 1.2f border in dimTint on the same
                    // rounded shape, and finally a_2.j with 16f and the gap.
                    val boxModifier = androidx.compose.foundation.layout.a_2.j(
                        BorderKt.border(
                            androidx.compose.foundation.a_2.b(
                                FilledIcons.clip(
                                    androidx.compose.foundation.layout.a_2.m(Modifier, 0.0f, 0.0f, 28f, 24f, 3),
                                    ThemeColors.roundedShape(cornerAndIconSize)
                                ),
                                ColorFactory.fromArgb(0xF010131EL),
                                ColorFactory.defaultShape
                            ),
                            1.2f, dimTint.value, ThemeColors.roundedShape(cornerAndIconSize)
                        ),
                        16f, gap
                    )

                    // Box node holding the status row
                    val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.e, false)
                    // The Box node is emitted by hand. startReusableNode comes first; createNode
                    // is called while inserting, otherwise useNode reuses the existing node. Then
                    // the measure policy, the composition locals, the key hash and the modifier
                    // are set, in that order. The node stays open until its end(true) further
                    // down.
                    val composerImpl = composer as ComposerImpl
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxLocalMap = composerImpl.currentCompositionLocalMap
                    val boxContentModifier = ComposedModifierKt.materializeModifier(composer, boxModifier)
                    val nodeFactory = NodeSetters.constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    NodeUpdater.set(composer, setMeasurePolicy, boxMeasurePolicy)
                    val setLocalMap = NodeSetters.setResolvedCompositionLocals
                    NodeUpdater.set(composer, setLocalMap, boxLocalMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    // The key hash is written when the node is being inserted or when the
                    // remembered value differs from the current hash. An unchanged hash on
                    // recomposition is left as it is.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        LayoutHelper.setCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    NodeUpdater.set(composer, setModifier, boxContentModifier)

                    // Row node: icon, spacer, text
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.d, Alignment.k, composer, 54)
                    // The Row node is started while the Box is still open, so it becomes the Box's
                    // child. It reuses the same nodeFactory and the same four setters.
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocalMap = composerImpl.currentCompositionLocalMap
                    // The Row gets a bare Modifier. All of its sizing and decoration come from the
                    // enclosing Box modifier and the row measure policy.
                    val rowContentModifier = ComposedModifierKt.materializeModifier(composer, Modifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    NodeUpdater.set(composer, setMeasurePolicy, rowMeasurePolicy)
                    NodeUpdater.set(composer, setLocalMap, rowLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        LayoutHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, setModifier, rowContentModifier)

                    val iconSizeModifier = androidx.compose.foundation.layout.c_2.l(Modifier, cornerAndIconSize)
                    // Trace: in progress at 90 degrees gives angle 90, and a_2.b receives 90.
                    // Success or error states give 0, so no rotation modifier is added. An
                    // in-progress frame that lands on exactly 0 also uses plain Modifier.
                    val angle = if (inProgress) (rotation.valueState.value as Number).toFloat() else 0.0f
                    val rotationModifier: Modifier = if (inProgress && angle != 0.0f) {
                        androidx.compose.ui.graphics.a_2.b(
                            Modifier, 0.0f, 0.0f, 0.0f, 0.0f, angle, null,
                            false, 130815
                        )
                    } else {
                        Modifier
                    }
                    // The size modifier comes first, and the rotation is chained after it with
                    // then.
                    IconKt.Icon(icon, null, iconSizeModifier.then(rotationModifier), tint.value, composer, 48, 0)
                    SpacerLayout.spacer(composer, androidx.compose.foundation.layout.c_2.o(Modifier, gap))
                    // The status text is drawn with Color.c, FontWeight.e and a fractional size of
                    // 12.5. It is placed after the icon and the gap spacer inside the Row.
                    SettingsRowLayout.text(
                        syncInfo.text, null, Color.c, VodUiUtils.getFractionalFontSize(12.5),
                        null, FontWeight.e, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 200064, 0, 131026
                    )
                    // The first end(true) closes the Row node and the second closes the Box node.
                    // They must stay paired with the two startReusableNode calls above, or the
                    // composer's node nesting is left unbalanced.
                    composerImpl.end(true)
                    composerImpl.end(true)
                }
            }

            // Case 17: "Lecteur externe" label at getFontSize(14) with FontWeight.f_3. Its color
            // is Color.b when the Boolean state is true and Color.c when it is false.
            17 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val fontSize = VodUiUtils.getFontSize(14)

                SettingsRowLayout.text(
                    "Lecteur externe", null,
                    if (enabledState.value as Boolean) Color.b else Color.c,
                    fontSize,
                    null,
                    FontWeight.f_3,
                    null, 0L, null, null,
                    0L,
                    0, false, 0, 0, null, null, composer,
                    199686, 0, 131026
                )
            }

            // Case 18 matches case 17 but shows "Retour à la fiche".
            18 -> {
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val fontSize = VodUiUtils.getFontSize(14)

                SettingsRowLayout.text(
                    "Retour \u00e0 la fiche", null,
                    if (enabledState.value as Boolean) Color.b else Color.c,
                    fontSize,
                    null,
                    FontWeight.f_3,
                    null, 0L, null, null,
                    0L,
                    0, false, 0, 0, null, null, composer,
                    199686, 0, 131026
                )
            }

            else -> {
                // This branch runs for every caseIndex not matched above. It draws a message
                // banner inside one hand-emitted Box node and, like case 16, has no skip check.
                val scope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // The 16f radius is shared by the clip shape and by the 1.5f accent-colored
                // border. Both then go through a_2.j with 26f and 14f.
                val radius = 16f
                val bannerModifier = androidx.compose.foundation.layout.a_2.j(
                    BorderKt.border(
                        androidx.compose.foundation.a_2.b(
                            FilledIcons.clip(Modifier, ThemeColors.roundedShape(radius)),
                            ColorFactory.fromArgb(0xDD10131AL),
                            ColorFactory.defaultShape
                        ),
                        1.5f, ThemeColors.accentColor(), ThemeColors.roundedShape(radius)
                    ),
                    26f, 14f
                )

                // Box node holding the banner text
                val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.a, false)
                // The node is emitted in the same order as the case 16 Box: open, create or reuse,
                // then set the measure policy, locals, key hash and modifier. Here the setters are
                // read directly from NodeSetters.
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentCompositionLocalMap
                val contentModifier = ComposedModifierKt.materializeModifier(composer, bannerModifier)
                val nodeFactory = NodeSetters.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.set(composer, NodeSetters.setMeasurePolicy, measurePolicy)
                NodeUpdater.set(composer, NodeSetters.setResolvedCompositionLocals, localMap)
                val setKeyHash = NodeSetters.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    LayoutHelper.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                NodeUpdater.set(composer, NodeSetters.setModifier, contentModifier)

                // A null message is drawn as an empty string, so the banner still appears with no
                // text.
                val message = enabledState.value as String?
                val text = message ?: ""
                // The label style from AppTheme typography is passed in the style slot of
                // SettingsRowLayout.text, together with Color.c and FontWeight.f_3.
                val textStyle = AppTheme.typography.labelStyle

                SettingsRowLayout.text(
                    text, null,
                    Color.c, 0L,
                    null, FontWeight.f_3, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null,
                    textStyle, composer,
                    196992, 0, 65498
                )
                // This single end(true) closes the Box node opened by startReusableNode above.
                composerImpl.end(true)
            }
        }
    }
}
