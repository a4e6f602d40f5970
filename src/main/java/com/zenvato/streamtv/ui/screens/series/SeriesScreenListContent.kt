/*
 * Turns the series screen's states and callbacks into one function of a TvLazyListScope. That
 * function forwards them to the same-named scope-extension overload. It also builds the retry
 * action: clear the error message, mark a focus restore as pending, then in a coroutine reload the
 * category, scroll to the top, move focus to the hero or the content and reset the focused card
 * index. The loading flags are read from their State objects only when the returned function runs,
 * not when it is built.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a lambda rather than emitting content, so every captured parameter is used only when
 * that lambda is invoked with a list scope. Plain values such as isLoading, hasError and
 * selectedCategoryId are fixed at build time, while the State parameters are read at call time.
 */
fun seriesScreenListContent(
    isLoading: Boolean,
    hasError: Boolean,
    showCategoryDrawer: Boolean,
    categories: List<Category>,
    categoryDrawerOpenState: MutableState<Boolean>,
    selectedCategoryIdState: State<String>,
    focusedCardIndexState: MutableState<Int>,
    selectedCategoryId: String,
    repository: PlaylistRepository,
    restoreFocusToOriginCard: () -> Unit,
    scope: CoroutineScope,
    mainListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    drawerFocusRequester: FocusRequester,
    seriesFocusRequester: FocusRequester,
    series: List<Any>,
    seriesLoadingState: State<Boolean>,
    categoriesLoadingState: State<Boolean>,
    onCardFocused: (Int, Int) -> Unit,
    categoryFocusRequester: FocusRequester,
    focusedCardState: MutableState<Boolean>,
    selectedSeriesState: State<String>,
    onSeriesClick: (String) -> Unit,
    onCategoryClick: (Category) -> Unit,
    categoryDrawerFocusedState: MutableState<Boolean>,
    restoreFocusPendingState: MutableState<Boolean>,
    searchOpenState: MutableState<Boolean>,
    columnCount: Int,
    seriesPagingState: State<Int>,
    queryState: MutableState<String>,
    errorMessageState: MutableState<String>,
) = fun(listScope: TvLazyListScope): Any {
    // Calls the extension overload, passing selectedCategoryId as selectedCategoryIdValue and
    // unwrapping both loading states to plain booleans. The retry lambda is the only argument
    // built here; everything else is forwarded as given.
    return listScope.seriesScreenListContent(
        isLoading = isLoading,
        hasError = hasError,
        showCategoryDrawer = showCategoryDrawer,
        categories = categories,
        categoryDrawerOpenState = categoryDrawerOpenState,
        selectedCategoryIdState = selectedCategoryIdState,
        selectedCategoryIdValue = selectedCategoryId,
        focusedCardIndexState = focusedCardIndexState,
        onCategoryClick = onCategoryClick,
        categoryFocusRequester = categoryFocusRequester,
        focusedCardState = focusedCardState,
        onRetry = {
            errorMessageState.value = ""
            restoreFocusPendingState.value = true
            scope.launch {
                // Uses the captured selectedCategoryId string, so retry reloads the category that
                // was selected when this builder was called.
                repository.loadSeries(selectedCategoryId)
                scrollMainListToTop(mainListState)
                restoreFocusToHeroOrContent(heroFocusRequester, contentFocusRequester)
                // Setting the index to 0 matches the list that was just scrolled to its first
                // item.
                focusedCardIndexState.value = 0
            }
        },
        onSeriesClick = onSeriesClick,
        series = series,
        seriesFocusRequester = seriesFocusRequester,
        seriesLoading = seriesLoadingState.value,
        selectedSeriesState = selectedSeriesState,
        columnCount = columnCount,
        seriesPagingState = seriesPagingState,
        categoriesLoading = categoriesLoadingState.value,
        onCardFocused = onCardFocused,
        categoryDrawerFocusedState = categoryDrawerFocusedState,
        restoreFocusPendingState = restoreFocusPendingState,
        drawerFocusRequester = drawerFocusRequester,
        restoredCardFocusRequester = restoredCardFocusRequester,
        heroFocusRequester = heroFocusRequester,
        contentFocusRequester = contentFocusRequester,
        restoreFocusToOriginCard = restoreFocusToOriginCard,
        searchOpenState = searchOpenState,
        queryState = queryState,
    )
}
