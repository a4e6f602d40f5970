/*
 * Shows a titled, horizontally scrolling row of series: a heading made of a translated title and
 * the query text, a 12 dp gap, then a LazyRow whose items come from RowSectionContent. Because the
 * function extends LazyItemScope, it can only be called from inside a lazy list item. It keeps no
 * state of its own and hands every list, flag, focus requester, mutable state and callback on to
 * RowSectionContent.
 */
package app.series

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.CoroutineScope

@Composable
private fun LazyItemScope.PopularSeriesSection(
    popularQuery: String,
    popularSeries: List<SeriesItem>,
    episodesExpanded: Boolean,
    allFavoritesExpanded: Boolean,
    inProgressFavorites: List<SeriesItem>,
    completedFavorites: List<SeriesItem>,
    selectedSeries: Boolean,
    selectedMoodStepSelected: MutableState<*>,
    selectedHorrorSubgenre: CoroutineScope,
    value: LazyListState,
    selectedMoodVibe: () -> Unit,
    moodSubOptions: PlaylistRepository,
    moodVibeOptions: (SeriesItem) -> Unit,
    moodAllOption: FocusRequester,
    moodResetOption: FocusRequester,
    allOptionFocus: FocusRequester,
    resetOptionFocus: FocusRequester,
    scrollPadding: FocusRequester,
    trailerPadding: FocusRequester,
    shareModifier: MutableState<*>,
    infoModifier: (SeriesItem) -> Unit,
    playIntent: MutableState<*>,
    pickerTargetModifier: MutableState<*>,
    loadTrailerOnSearch: MutableState<*>
) {
    Column {
        // localize is given the title in six languages. Its result is joined to popularQuery with
        // " • ". For example, "Popular Series" with the query "drama" reads "Popular Series •
        // drama". An empty query leaves a trailing "Popular Series • ".
        Header(
            text = LanguageSupport.localize(
                "Séries populaires",
                "Popular Series",
                "Series populares",
                "Beliebte Serien",
                "Serie popolari",
                "مسلسلات شائعة"
            ) + " • " + popularQuery
        )

        Spacer(modifier = Modifier.height(12.dp))
        // There is vertical padding only, so the first item sits against the row's start edge, and
        // each item after it is 16 dp apart.
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The arguments are passed by position in an order that differs from this function's
            // parameter list. For example, moodAllOption comes before selectedSeries. Any change
            // must be checked against RowSectionContent's own signature.
            RowSectionContent(
                popularSeries,
                episodesExpanded,
                allFavoritesExpanded,
                inProgressFavorites,
                completedFavorites,
                moodAllOption,
                selectedSeries,
                moodResetOption,
                allOptionFocus,
                selectedHorrorSubgenre,
                value,
                selectedMoodVibe,
                moodSubOptions,
                moodVibeOptions,
                selectedMoodStepSelected,
                resetOptionFocus,
                scrollPadding,
                trailerPadding,
                shareModifier,
                infoModifier,
                playIntent,
                pickerTargetModifier,
                loadTrailerOnSearch
            )
        }
    }
}
