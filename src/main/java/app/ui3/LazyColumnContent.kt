/*
 * Fills a lazy list with the rows of one settings section, chosen by the ordinal of the
 * PendingActionType held in stateFlow. Each section adds a header key from SettingsOptionKeys
 * first. It then adds single rows through A.j.c0, and, for enum and language lists, one row per
 * element through d0. Every row wraps a content object built from the repository, the navigator
 * and the state holders given to the constructor, so the constructor carries every holder that any
 * section needs. Two rows depend on flags: showExtras in ordinal 1, and the flag state together
 * with the beta-flavor check in ordinal 5.
 */
package app.ui3

import android.content.Context
import app.catchup.EpisodeListContent
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import app.series.CarouselItemContent
import app.series.SettingsItemContent
import app.series.SettingsItemRenderer
import app.ui.effects.DisplayOption
import app.ui.effects.LayoutOption
import app.ui.effects.MediaTypeHolder
import com.zenvato.streamtv.data.license.LicenseManager

/**
 * Most holders here feed a single section. optionH reaches rows in every section except ordinal 0,
 * and flagState is used in ordinals 3, 4 and 5.
 */
class LazyColumnContent(
    val showExtras: Boolean,
    val stateFlow: Q.c0_2<*>,
    val navigator: h0.o_2,
    val optionB: Q.c0_2<*>,
    val optionC: Q.c0_2<*>,
    val optionD: Q.c0_2<*>,
    val optionE: Q.c0_2<*>,
    val optionF: Q.c0_2<*>,
    val optionG: Q.c0_2<*>,
    val repository: PlaylistRepository,
    val optionH: Q.c0_2<*>,
    val optionL: Q.c0_2<*>,
    val context: Context,
    val optionM: Q.c0_2<*>,
    val entries: List<*>,
    val entryChoice: Q.c0_2<*>,
    val selection: Q.c0_2<*>,
    val flagState: Q.c0_2<*>,
    val optionN: Q.c0_2<*>,
    val optionO: Q.c0_2<*>,
    val firstDetailState: Q.c0_2<*>,
    val secondDetailState: Q.c0_2<*>,
    val thirdDetailState: Q.c0_2<*>,
    val fourthDetailState: Q.c0_2<*>,
    val fifthDetailState: Q.c0_2<*>,
    val summaryState: Q.c0_2<*>,
    val firstSwitchState: Q.c0_2<*>,
    val secondSwitchState: Q.c0_2<*>,
    val extraRowState: Q.c0_2<*>,
    val optionJ: Q.c0_2<*>,
    val optionK: Q.c0_2<*>,
    val pairedState: Q.c0_2<*>,
    val items: List<*>,
    val selectedIndex: Q.a0_2,
    val scope: o4.B_2,
    val optionP: Q.c0_2<*>,
    val optionR: Q.c0_2<*>,
    val optionT: Q.c0_2<*>,
    val companionState: Q.c0_2<*>,
    val flagDetailState: Q.c0_2<*>,
    val footerState: Q.c0_2<*>,
) : (A.j) -> Unit {
    /**
     * Rows are rebuilt on each call from the current stateFlow value, and nothing from an earlier
     * call is kept here.
     */
    override fun invoke(lazyList: A.j) {
        // Any value that is neither null nor a PendingActionType makes this cast throw.
        val value = stateFlow.value as PendingActionType?
        // Adds the rows of the currently selected section.
        when (value?.ordinal) {
            // A null value adds no rows at all, not even a header. Ordinals 0 to 5 each have a
            // branch, and any higher ordinal throws D2.b_2(0), so a new PendingActionType constant
            // needs its own branch here.
            null -> {
            }
            0 -> {
                // Ordinal 0 adds a header and three rows. The two SettingsItemLambda rows differ
                // only in their two states and in the trailing 4 or 5.
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyA, 3)
                A.j.c0(lazyList, null, Y.b_2(1865425207, SettingsItemContent(navigator, optionB, optionC, 3), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-66532074, SettingsItemLambda(optionD, optionE, 4), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-1998489355, SettingsItemLambda(optionF, optionG, 5), true), 3)
            }
            1 -> {
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyB, 3)
                // The row count follows the enum, because values() is read on each pass. For
                // example, a MediaTypeHolder with four constants gives four rows after the header,
                // and each added constant adds one more row.
                val list = MediaTypeHolder.values().toList()
                // Each d0 call in this method pairs list.size with a ListIndexLambda over the same
                // list, and passes the same -632812321 value to Y.b_2. This keeps the row count
                // and the per-index lambdas in step.
                lazyList.d0(list.size, null, ListIndexLambda(list, 4), Y.b_2(-632812321, EpisodeListContent(list, navigator, repository, optionH, 1), true))
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyC, 3)
                val list2 = DisplayOption.values().toList()
                lazyList.d0(list2.size, null, ListIndexLambda(list2, 5), Y.b_2(-632812321, CarouselItemContent(list2, repository, optionH, 3), true))
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyD, 3)
                val list3 = LayoutOption.values().toList()
                lazyList.d0(list3.size, null, ListIndexLambda(list3, 2), Y.b_2(-632812321, CarouselItemContent(list3, repository, optionH, 2), true))
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyE, 3)
                // The trailing numbers on SettingsItemRenderer run from 2 to 18 across all
                // sections, and none is repeated. Only the row numbered 6 gets optionL instead of
                // optionH.
                A.j.c0(lazyList, null, Y.b_2(2142963019, SettingsItemRenderer(repository, optionH, 16), true), 3)
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyF, 3)
                A.j.c0(lazyList, null, Y.b_2(-227187319, SettingsItemRenderer(repository, optionH, 17), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-1412262488, SettingsItemRenderer(repository, optionH, 18), true), 3)
                // When showExtras is false, the renderers numbered 2 and 3 are left out, so the
                // rows after the optionKeyF header go from 17 and 18 straight to 4.
                if (showExtras) {
                    A.j.c0(lazyList, null, Y.b_2(1720340298, SettingsItemRenderer(repository, optionH, 2), true), 3)
                    A.j.c0(lazyList, null, Y.b_2(-588862541, SettingsItemRenderer(repository, optionH, 3), true), 3)
                }
                A.j.c0(lazyList, null, Y.b_2(1697629639, SettingsItemRenderer(repository, optionH, 4), true), 3)
                A.j.c0(lazyList, null, Y.b_2(512554470, SettingsItemRenderer(repository, optionH, 5), true), 3)
                A.j.c0(lazyList, null, Y.b_2(46745580, SettingsItemRenderer(repository, optionL, 6), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-1138329589, SettingsItemRenderer(repository, optionH, 7), true), 3)
                A.j.c0(lazyList, null, Y.b_2(1971562538, SettingsItemRenderer(repository, optionH, 8), true), 3)
                A.j.c0(lazyList, null, Y.b_2(786487369, SettingsItemRenderer(repository, optionH, 9), true), 3)
            }
            2 -> {
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyG, 3)
                // One row is added per supported language, so an empty list leaves only the
                // header.
                val list4 = LanguageSupport.supportedLanguages
                lazyList.d0(list4.size, null, ListIndexLambda(list4, 3), Y.b_2(-632812321, ListItemContent(list4, navigator, context, repository, optionM, optionH), true))
            }
            3 -> {
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyH, 3)
                // ParentalControlItems is built with two different argument sets in this section:
                // first with entries and entryChoice, and later with the flag and summary states.
                A.j.c0(lazyList, null, Y.b_2(1568028400, ParentalControlItems(entries, navigator, repository, entryChoice, optionH), true), 3)
                A.j.c0(lazyList, null, Y.b_2(382953231, SettingsItemRenderer(repository, optionH, 10), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-802121938, SettingsItemLambda(selection, optionH, 3), true), 3)
                // The two DetailOptionItems rows take the same states in a different order and are
                // told apart by the trailing 0 and 1.
                A.j.c0(lazyList, null, Y.b_2(-1987197107, DetailOptionItems(repository, flagState, optionN, optionO, firstDetailState, secondDetailState, thirdDetailState, optionH, fourthDetailState, fifthDetailState, 0), true), 3)
                A.j.c0(lazyList, null, Y.b_2(1122695020, DetailOptionItems(repository, flagState, optionH, optionN, optionO, firstDetailState, secondDetailState, thirdDetailState, fourthDetailState, fifthDetailState, 1), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-62380149, ParentalControlItems(repository, flagState, optionN, optionO, summaryState), true), 3)
                // SwitchRowContent gets the numbers 6 to 11 across the sections, each used once.
                A.j.c0(lazyList, null, Y.b_2(-1247455318, SwitchRowContent(firstSwitchState, 6), true), 3)
                A.j.c0(lazyList, null, Y.b_2(1862436809, SwitchRowContent(secondSwitchState, 7), true), 3)
                A.j.c0(lazyList, null, Y.b_2(677361640, SettingsItemRenderer(repository, extraRowState, 11), true), 3)
            }
            4 -> {
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyI, 3)
                // Ordinal 4 mixes SettingsItemContent forms. The two that pass false take the
                // repository first, and scope goes to both the SettingsScreenContent2 row and the
                // SettingsItemContent row after it.
                A.j.c0(lazyList, null, Y.b_2(-497051663, SettingsItemContent(repository, navigator, optionJ, 4, false), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-1682126832, SettingsItemRenderer(repository, optionH, 12), true), 3)
                A.j.c0(lazyList, null, Y.b_2(1427765295, SettingsItemContent(repository, optionK, pairedState, 5, false), true), 3)
                A.j.c0(lazyList, null, Y.b_2(242690126, SettingsItemContent(items, selectedIndex, optionH, 6), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-942385043, SettingsScreenContent2(flagState, scope, repository, optionN, optionO, optionH, 1), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-2127460212, SettingsItemContent(scope, repository, optionH, 7), true), 3)
                A.j.c0(lazyList, null, Y.b_2(982431915, SwitchRowContent(optionP, 8), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-202643254, SwitchRowContent(optionR, 9), true), 3)
            }
            5 -> {
                A.j.c0(lazyList, null, SettingsOptionKeys.optionKeyJ, 3)
                A.j.c0(lazyList, null, Y.b_2(1732835570, SettingsItemContent3(repository, navigator, optionT, companionState), true), 3)
                A.j.c0(lazyList, null, Y.b_2(547760401, SettingsItemRenderer(repository, optionH, 13), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-637314768, SettingsItemContent3(flagState, flagDetailState, optionN, optionO), true), 3)
                A.j.c0(lazyList, null, Y.b_2(-1822389937, SwitchRowContent(footerState, 10), true), 3)
                A.j.c0(lazyList, null, Y.b_2(1287502190, SettingsItemRenderer(repository, optionH, 14), true), 3)
                A.j.c0(lazyList, null, Y.b_2(102427021, SettingsItemRenderer(repository, optionH, 15), true), 3)
                // Both conditions must hold. When isBetaFlavor() returns true, this switch row is
                // left out no matter what readFlagState reports.
                if (OptionComponents.readFlagState(flagState) && !LicenseManager.isBetaFlavor()) {
                    A.j.c0(lazyList, null, Y.b_2(2049954638, SwitchRowContent(optionH, 11), true), 3)
                }
            }
            else -> throw D2.b_2(0)
        }
    }
}
