/*
 * Renders one "recently added" section as a lazy-list item: a localized header carrying the item
 * count, a 12.dp gap, then a horizontal LazyRow. invoke picks the series or movies variant from
 * kind. Both branches build the same Column and differ only in the header texts and the first
 * value given to LazyRowContent. LazyRowContent builds the row's content from the shared states,
 * focus requesters, repository and coroutine scope. That content is remembered, so the LazyRow
 * receives a stable instance between recompositions.
 */
package app.ui.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import common.Header
import data.AppRepository
import i18n.localize
import kotlinx.coroutines.CoroutineScope

/**
 * None of the MutableState holders are read here; every one is forwarded unchanged to
 * LazyRowContent, which owns their use.
 */
class SeriesMoviesRowItem(
    val kind: Int,
    val navigator: LazyListState,
    val selectedState: MutableState<*>,
    val focusedState: MutableState<*>,
    val pageState: MutableState<*>,
    val gridState: MutableState<*>,
    val scrollState: MutableState<*>,
    val visibleState: MutableState<*>,
    val headerModifier: MutableState<*>,
    val rowModifier: MutableState<*>,
    val hasFocusState: MutableState<*>,
    val loadingState: MutableState<*>,
    val errorState: MutableState<*>,
    val onSelect: (Any?) -> Unit,
    val focusRequester: FocusRequester,
    val leadingFocusRequester: FocusRequester,
    val trailingFocusRequester: FocusRequester,
    val items: List<*>,
    val sectionItems: List<*>,
    val extraItems: List<*>,
    val repository: AppRepository,
    val scope: CoroutineScope,
    val compact: Boolean
) {
    // Kind 0 shows the recently added series row, any other kind the recently added movies row.
    @Composable
    fun invoke(itemScope: LazyItemScope) {
        // Any kind other than 0, including negative values, falls to the movies branch.
        when (this.kind) {
            0 -> {
                Column {
                    // localize receives the same title in French, English, Spanish, German,
                    // Italian and Arabic, in that order; items.size is interpolated into each, so
                    // 12 series show "(12)" whichever text is chosen.
                    Header(
                        localize(
                            "⚡ Ajouts récents • Séries (${items.size})",
                            "⚡ Recently Added • Series (${items.size})",
                            "⚡ Añadidos recientemente • Series (${items.size})",
                            "⚡ Kürzlich hinzugefügt • Serien (${items.size})",
                            "⚡ Aggiunti di recente • Serie TV (${items.size})",
                            "⚡ المضافة حديثاً • مسلسلات (${items.size})"
                        )
                    )
                    Spacer(Modifier.height(12.dp))
                    // remember returns the cached content until one of these keys changes by
                    // equals; passing a new items list therefore rebuilds the row content.
                    val content = remember(
                        items, compact, selectedState, focusedState, sectionItems, extraItems, scope, navigator,
                        focusRequester, repository, pageState, gridState, scrollState, visibleState, headerModifier,
                        rowModifier, hasFocusState, onSelect
                    ) {
                        // The leading 0 selects the series variant; the remaining positional
                        // arguments must stay in the same order as in the movies branch.
                        LazyRowContent(
                            0, navigator, pageState, gridState, scrollState, visibleState, headerModifier, rowModifier,
                            hasFocusState, selectedState, focusedState, loadingState, errorState, onSelect,
                            leadingFocusRequester, trailingFocusRequester, focusRequester, items, sectionItems,
                            extraItems, repository, scope, compact
                        )
                    }
                    // PaddingValues order is start, top, end, bottom, giving 32.dp at each side
                    // and 10.dp above and below, with 16.dp between row items.
                    LazyRow(
                        contentPadding = PaddingValues(32.dp, 10.dp, 32.dp, 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        content = content
                    )
                }
            }
            else -> {
                Column {
                    // Same six languages in the same order as the series header; only the section
                    // noun changes.
                    Header(
                        localize(
                            "⚡ Ajouts récents • Films (${items.size})",
                            "⚡ Recently Added • Movies (${items.size})",
                            "⚡ Añadidos recientemente • Películas (${items.size})",
                            "⚡ Kürzlich hinzugefügt • Filme (${items.size})",
                            "⚡ Aggiunti di recente • Film (${items.size})",
                            "⚡ المضافة حديثاً • أفلام (${items.size})"
                        )
                    )
                    Spacer(Modifier.height(12.dp))
                    val content = remember(
                        items, compact, selectedState, focusedState, sectionItems, extraItems, scope, navigator,
                        focusRequester, repository, pageState, gridState, scrollState, visibleState, headerModifier,
                        rowModifier, hasFocusState, onSelect
                    ) {
                        // Identical to the series call apart from the leading 1, so any change to
                        // this argument list must be made in both branches.
                        LazyRowContent(
                            1, navigator, pageState, gridState, scrollState, visibleState, headerModifier, rowModifier,
                            hasFocusState, selectedState, focusedState, loadingState, errorState, onSelect,
                            leadingFocusRequester, trailingFocusRequester, focusRequester, items, sectionItems,
                            extraItems, repository, scope, compact
                        )
                    }
                    // Uses the same padding and spacing as the series row, so both sections line
                    // up horizontally.
                    LazyRow(
                        contentPadding = PaddingValues(32.dp, 10.dp, 32.dp, 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        content = content
                    )
                }
            }
        }
    }
}
