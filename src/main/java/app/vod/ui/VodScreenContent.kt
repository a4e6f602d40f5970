/*
 * Fills the VOD screen's lazy list in a fixed order: up to four optional sections (premium,
 * extras, related, trailer), then a header that is always present, then one row per entry in
 * sections. The same MutableState values, FocusRequesters, listState and coroutineScope go to
 * several sections, so one section can change state that others read. The section flags are passed
 * on as well, so later sections and rows know which earlier sections were emitted.
 */
package app.vod.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.catchup.KeySelector
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.LicenseManager
import kotlinx.coroutines.CoroutineScope

class VodScreenContent(
    private val showPremium: Boolean,
    private val showExtras: Boolean,
    private val showRelated: Boolean,
    private val showTrailer: Boolean,
    private val sections: List<Any?>,
    private val rows: List<Any?>,
    private val uiState: MutableState<Any?>,
    private val repository: PlaylistRepository,
    private val onAction: () -> Unit,
    private val genres: List<String>,
    private val onLoadMore: (Any?, Any?) -> Unit,
    private val extraRows: List<Any?>,
    private val stateA: FocusRequester,
    private val stateB: FocusRequester,
    private val stateC: FocusRequester,
    private val selectedState: MutableState<Any?>,
    private val filterState: MutableState<Any?>,
    private val cast: List<String>,
    private val favoriteState: MutableState<Any?>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val onSelect: (Any?) -> Unit,
    private val stateD: FocusRequester,
    private val onPlay: (Any?) -> Unit,
    private val extraStateA: MutableState<Any?>,
    private val extraStateB: MutableState<Any?>,
    private val extraStateC: MutableState<Any?>,
    private val stateE: FocusRequester,
    private val title: String,
    private val sectionItems: List<Any?>,
    private val stateF: FocusRequester,
    private val items: List<Any?>,
    private val columns: Int,
    private val rowStateA: MutableState<Any?>,
    private val rowStateB: MutableState<Any?>,
    private val rowStateC: MutableState<Any?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        // License state is read on each invoke call, so the premium gates follow its value at the
        // time the list content is built.
        val isPremium = LicenseManager.isPremium.value
        // Premium-only sections are also shown in beta builds
        if ((isPremium || LicenseManager.isBetaFlavor) && showPremium) {
            p1.item {
                PremiumSection(uiState, selectedState, filterState, onAction, onLoadMore, stateA, stateB, stateC, rows, genres, extraRows, repository)
            }
        }
        // Uses the same licence gate as the premium section but its own flag, so on a build that
        // is neither premium nor beta, showExtras alone never shows the extras.
        if ((LicenseManager.isPremium.value || LicenseManager.isBetaFlavor) && showExtras) {
            p1.item {
                ExtrasSection(listState, favoriteState, uiState, selectedState, extraStateA, extraStateB, extraStateC, onAction, onSelect, onPlay, stateD, stateB, stateC, stateA, cast, repository, coroutineScope, showPremium)
            }
        }
        // The related and trailer sections depend only on their own flags, with no licence check.
        if (showRelated) {
            p1.item {
                RelatedSection(listState, favoriteState, uiState, selectedState, extraStateA, extraStateB, extraStateC, onAction, onSelect, onPlay, stateE, stateB, stateC, stateD, stateA, genres, repository, coroutineScope, showPremium, showExtras)
            }
        }
        if (showTrailer) {
            p1.item {
                TrailerSection(title, sectionItems, showExtras, showRelated, genres, cast, favoriteState, repository, showPremium, uiState, coroutineScope, listState, onAction, onSelect, stateF, stateB, stateC, stateE, stateD, stateA, selectedState, onPlay, extraStateA, extraStateB, extraStateC)
            }
        }
        // Emitted after any optional sections and before the rows; it receives showTrailer.
        p1.item {
            HeaderSection(title, items, showTrailer)
        }
        // Each section is keyed through KeySelector(7) and drawn by VodRowContent with the shared
        // states and all four flags.
        p1.items(sections, key = KeySelector(7)) { section ->
            VodRowContent(section, columns, genres, cast, showPremium, showExtras, showRelated, showTrailer, repository, stateB, stateC, coroutineScope, listState, onAction, rowStateA, onSelect, favoriteState, uiState, stateF, stateE, stateD, stateA, selectedState, onPlay, rowStateB, rowStateC, extraStateA, extraStateB, extraStateC)
        }
    }
}
