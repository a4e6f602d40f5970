/*
 * Builds a click action that resets the screen to the all-category view. It closes the drawer and
 * marks a focus restore as pending at once. A coroutine then selects and loads the all category,
 * scrolls the list to the top, moves focus to the hero or the content, and sets the focused card
 * index to 0.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun seriesScreenFocusAction(
    scope: CoroutineScope,
    repository: PlaylistRepository,
    mainListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    categoryDrawerOpenState: MutableState<Boolean>,
    selectedCategoryIdState: MutableState<String>,
    focusedCardIndexState: MutableState<Int>,
    restoreFocusPendingState: MutableState<Boolean>,
) = {
    categoryDrawerOpenState.value = false
    restoreFocusPendingState.value = true
    scope.launch {
        selectedCategoryIdState.value = ALL_CATEGORY_ID
        repository.loadSeries(ALL_CATEGORY_ID)
        scrollMainListToTop(mainListState)
        restoreFocusToHeroOrContent(heroFocusRequester, contentFocusRequester)
        focusedCardIndexState.value = 0
    }
}
