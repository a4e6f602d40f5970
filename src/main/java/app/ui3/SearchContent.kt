/*
 * Draws a full-screen search overlay with a wrapping row of five category tabs, a search box
 * holding a text field and a clear button, a close button, and a results area below them. The
 * results area depends on the query length, the loading flag and whether results exist. The caller
 * owns all state: the query, loading flag, result lists, selected category, grid positions and
 * focus requesters; this composable reads them and writes only the query and the editing flag. Key
 * events reach the overlay-wide handler first, then the text field's own handler, and focus moves
 * between tabs, search box and results through the requesters passed in. In TV mode, a selected
 * movies or series category with a non-empty list is shown as a three-column grid; every other
 * case is shown as stacked sections in a vertical list.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import theme.AccentColor
import theme.SearchBackgroundColor
import theme.SearchFieldShape

/**
 * The opt-in is needed for FlowRow. Every piece of state arrives as a MutableState or
 * LazyListState, so values written by the handlers and callees called below are seen by the
 * caller, and the caller's changes trigger recomposition here.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchContent(
    keyboardController: SoftwareKeyboardController?,
    inputMethodManager: InputMethodManager,
    view: View,
    onClose: () -> Unit,
    contentPadding: Dp,
    focusRequester: FocusRequester,
    backKeyState: MutableState<Boolean>,
    editingState: MutableState<Boolean>,
    isTvMode: Boolean,
    hasResults: Boolean,
    movieGridIndex: MutableState<Int>,
    movieGridOffset: MutableState<Int>,
    onMovieClick: (Any) -> Unit,
    seriesGridIndex: MutableState<Int>,
    seriesGridOffset: MutableState<Int>,
    onSeriesClick: (Any) -> Unit,
    otherRowState: LazyListState,
    otherSectionTitle: String,
    otherSelectionState: MutableState<Int>,
    scope: CoroutineScope,
    onOtherItemClick: (Any, Int) -> Unit,
    movieRowState: LazyListState,
    seriesRowState: LazyListState,
    categoryTabsState: MutableState<Boolean>,
    firstTabFocus: FocusRequester,
    secondTabFocus: FocusRequester,
    thirdTabFocus: FocusRequester,
    fourthTabFocus: FocusRequester,
    fifthTabFocus: FocusRequester,
    selectedCategoryState: MutableState<SearchCategory>,
    categoryTabFocusState: MutableState<Boolean>,
    resultsFocusRequester: FocusRequester,
    onSearch: () -> Unit,
    searchFieldFocusRequester: FocusRequester,
    onQueryChange: (String) -> Unit,
    queryState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    seriesState: MutableState<List<Any>>,
    moviesState: MutableState<List<Any>>,
    otherResultsState: MutableState<List<Any>>,
)
{
    // The overlay is nearly opaque at 0.96 alpha. The preview key handler sits on the outermost
    // box, so it sees each key event before any focused child does. The padding comes after the
    // background, so the colour still fills the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SearchBackgroundColor.copy(alpha = 0.96f))
            .onPreviewKeyEvent(
                remember(keyboardController, inputMethodManager, view, onClose) {
                    // The handler is remembered on four keys only, but it receives the
                    // MutableState objects themselves. It therefore reads their current values
                    // when a key arrives, not the values from when it was built.
                    SearchKeyHandler(keyboardController, inputMethodManager, view, focusRequester, onClose, backKeyState, editingState)
                }
            )
            .padding(contentPadding),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The tabs wrap onto extra lines when they do not fit the width, with 10dp between
            // tabs and 8dp between lines. The gap below the tabs is 10dp in TV mode and 16dp
            // otherwise.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = if (isTvMode) 10.dp else 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The tabs receive the same focusRequester that is attached to the search box
                // below, plus the states for the selected category and tab focus.
                SearchCategoryTabs(
                    categoryTabsState,
                    firstTabFocus,
                    secondTabFocus,
                    thirdTabFocus,
                    fourthTabFocus,
                    fifthTabFocus,
                    isTvMode,
                    selectedCategoryState,
                    focusRequester,
                    categoryTabFocusState,
                )
            }

            // The search box takes all remaining width through weight(1f), and the 52dp close
            // button keeps its fixed size at the end.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The clickable search box emits its focus interactions into this source, so
                // isSearchBoxFocused tracks focus of the box and drives its background, border and
                // icon tint.
                val searchBoxInteraction = remember { MutableInteractionSource() }
                val isSearchBoxFocused by searchBoxInteraction.collectIsFocusedAsState()

                // Focus target of the tab matching the selected category
                val selectedTabFocus = when (selectedCategoryState.value.ordinal) {
                    // The category's ordinal picks the tab requester; for example, ordinal 2
                    // selects thirdTabFocus. This relies on the tab requesters being passed in the
                    // same order as the SearchCategory entries. An ordinal outside 0..4 throws.
                    0 -> firstTabFocus
                    1 -> secondTabFocus
                    2 -> thirdTabFocus
                    3 -> fourthTabFocus
                    4 -> fifthTabFocus
                    else -> throw NoWhenBranchMatchedException()
                }

                // focusRequester is attached before focusProperties and clickable, so both apply
                // to the focus target that clickable creates. The properties are rebuilt only when
                // the selected tab or hasResults changes. A tap sets editingState to true without
                // a ripple. clip comes before background, so the fill follows SearchFieldShape,
                // and the white fill goes from alpha 0x33 to 0x55 while focused.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .focusRequester(focusRequester)
                        .focusProperties(
                            remember(selectedTabFocus, hasResults) {
                                SearchBoxFocusProperties(selectedTabFocus, hasResults, resultsFocusRequester)
                            }
                        )
                        .clickable(interactionSource = searchBoxInteraction, indication = null) { editingState.value = true }
                        .clip(SearchFieldShape)
                        .background(if (isSearchBoxFocused) Color(0x55FFFFFF) else Color(0x33FFFFFF))
                        .border(1.5.dp, if (isSearchBoxFocused) AccentColor else Color(0x44FFFFFF), SearchFieldShape)
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The icon is decorative, so contentDescription is null; it turns to the
                        // accent colour together with the border.
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = if (isSearchBoxFocused) AccentColor else Color.White,
                        )
                        Spacer(Modifier.width(12.dp))
                        // onValueChange writes queryState before notifying the caller, so the
                        // field shows the typed text even if onQueryChange does nothing with it.
                        // The soft keyboard's Search action calls onSearch through
                        // keyboardActions, while hardware keys go through the preview handler
                        // attached here.
                        BasicTextField(
                            value = queryState.value,
                            onValueChange = { newQuery ->
                                queryState.value = newQuery
                                onQueryChange(newQuery)
                            },
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(searchFieldFocusRequester)
                                .onPreviewKeyEvent(
                                    remember(onSearch, keyboardController, inputMethodManager, view, selectedTabFocus) {
                                        // The handler is rebuilt when the selected tab changes, so
                                        // it always holds the requester of the tab currently shown
                                        // as selected.
                                        SearchFieldKeyHandler(keyboardController, editingState, view, inputMethodManager, onSearch, selectedTabFocus)
                                    }
                                ),
                            textStyle = TextStyle(color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Normal),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                            singleLine = true,
                            cursorBrush = SolidColor(AccentColor),
                            decorationBox = { innerTextField ->
                                SearchFieldDecoration(queryState, selectedCategoryState, innerTextField)
                            },
                        )
                        // The clear button appears only while the query has at least one
                        // character, whitespace included. A tap hands the scope, onQueryChange and
                        // queryState to clearSearch.
                        if (queryState.value.isNotEmpty()) {
                            Spacer(Modifier.width(8.dp))
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(Color(0x33FFFFFF))
                                    .clickable { clearSearch(scope, onQueryChange, queryState) },
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = "Effacer",
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White,
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.width(16.dp))

                val closeInteraction = remember { MutableInteractionSource() }
                // A tap here calls onClose directly, with no ripple; key presses on the overlay
                // reach onClose only through the handler built above.
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .background(Color(0x22FFFFFF))
                        .clickable(interactionSource = closeInteraction, indication = null) { onClose() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Fermer",
                        modifier = Modifier.size(22.dp),
                        tint = Color.LightGray,
                    )
                }
            }

            Spacer(Modifier.height(24.dp))

            // The length check runs before the loading check, so a short query shows the hint even
            // while loadingState is true. The query is trimmed first: "  a " becomes "a", length
            // 1, and shows the hint, while " ab" becomes "ab", length 2, and moves on to the next
            // branches.
            if (queryState.value.trim().length < 2) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = "Tapez au moins 2 lettres pour lancer la recherche",
                        color = Color(0x66FFFFFF),
                        fontSize = 16.sp,
                    )
                }
            } else if (loadingState.value) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(color = AccentColor)
                        // The message shows the untrimmed query as typed, inside guillemets.
                        Text(
                            text = "\ud83d\udd0d Recherche de la filmographie de \u00ab ${queryState.value} \u00bb en cours, veuillez patienter...",
                            color = Color.LightGray,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            } else if (!hasResults) {
                // The empty-result message depends on the caller's hasResults flag, not on the
                // three lists. If that flag and the lists disagree, the last branch can still
                // render with all lists empty.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = "Aucun r\u00e9sultat trouv\u00e9 pour \u00ab ${queryState.value} \u00bb",
                        color = Color(0x88FFFFFF),
                        fontSize = 16.sp,
                    )
                }
            } else {
                // moviesOnly ignores the other results: with no series, one movie and one other
                // result, moviesOnly is true and otherOnly is false. otherOnly holds only when
                // both series and movies are empty.
                val seriesEmpty = seriesState.value.isEmpty()
                val hasSeries = !seriesEmpty
                val moviesEmpty = moviesState.value.isEmpty()
                val otherEmpty = otherResultsState.value.isEmpty()
                val moviesOnly = seriesEmpty && !moviesEmpty
                val otherOnly = seriesEmpty && moviesEmpty && !otherEmpty

                // The grid is used only when the selected category's own list is non-empty. With
                // MOVIES selected and no movies, the code falls through to the section list.
                if (isTvMode && selectedCategoryState.value == SearchCategory.MOVIES && moviesState.value.isNotEmpty()) {
                    // Three fixed columns whatever the width; the 32dp bottom padding keeps the
                    // last row clear of the screen edge when scrolled to the end.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // searchResultGrid adds the movie items inside the grid's scope, with the
                        // movie grid index and offset states that keep the position across
                        // recompositions.
                        searchResultGrid(
                            keyboardController,
                            moviesState,
                            movieGridIndex,
                            movieGridOffset,
                            view,
                            inputMethodManager,
                            onMovieClick,
                        )
                    }
                } else if (isTvMode && selectedCategoryState.value == SearchCategory.SERIES && seriesState.value.isNotEmpty()) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The series grid has the same layout but uses the series list, the series
                        // grid position states and onSeriesClick.
                        searchResultGrid(
                            keyboardController,
                            seriesState,
                            seriesGridIndex,
                            seriesGridOffset,
                            view,
                            inputMethodManager,
                            onSeriesClick,
                        )
                    }
                } else {
                    // Sections are stacked 24dp apart in one vertical scroll.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                    ) {
                        // All three groups are passed in the order other, movies, series, each
                        // with its state, single-group flag, row state and click callback. Both
                        // resultsFocusRequester and the search box requester are handed over as
                        // well.
                        searchResultSections(
                            otherResultsState,
                            otherOnly,
                            otherRowState,
                            otherSectionTitle,
                            otherSelectionState,
                            keyboardController,
                            inputMethodManager,
                            view,
                            scope,
                            onOtherItemClick,
                            resultsFocusRequester,
                            focusRequester,
                            moviesState,
                            moviesOnly,
                            movieRowState,
                            movieGridIndex,
                            movieGridOffset,
                            onMovieClick,
                            seriesState,
                            hasSeries,
                            seriesRowState,
                            seriesGridIndex,
                            seriesGridOffset,
                            onSeriesClick,
                        )
                    }
                }
            }
        }
    }
}
