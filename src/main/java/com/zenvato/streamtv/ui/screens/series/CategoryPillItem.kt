/*
 * Draws one series category pill in the drawer list and handles its click and key navigation. A
 * click clears the hero series and the repository's last-focused id when the category changes,
 * closes the drawer, and then, in a coroutine, reloads the repository series off the main thread
 * to choose a focus target. Focus falls back through several requesters and ends with
 * restoreFocusToOriginCard. The pill's modifier blocks sideways focus moves and stops focus at
 * both ends of the list, and the right key closes the drawer and goes back to the card.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.live.LiveCategoryPill

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
private fun TvLazyListItemScope.CategoryPillItem(
    index: Int,
    allSeriesCategories: List<Category>,
    targetCategoryIndex: Int,
    drawerFocusRequester: FocusRequester,
    restoreFocusToOriginCard: () -> Unit,
    selectedCategoryId: State<String?>,
    seriesCounts: State<Map<String, Int>>,
    isCategoryDrawerOpen: MutableState<Boolean>,
    heroSeries: MutableState<SeriesItem?>,
    heroFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    repository: PlaylistRepository,
    scope: CoroutineScope
) {
    // index must be within allSeriesCategories, or this throws IndexOutOfBoundsException.
    val category = allSeriesCategories[index]
    val isSelected = category.id == selectedCategoryId.value
    // count is null when seriesCounts has no entry for this id, and it is passed to the pill
    // unchanged.
    val count = seriesCounts.value[category.id]
    
    LiveCategoryPill(
        category,
        isSelected,
        count,
        {
            // Clear the hero panel when switching to a different category
            val switchingCategory = category.id != selectedCategoryId.value
            // switchingCategory is read at click time from selectedCategoryId, not from isSelected
            // computed at composition. It is captured before the coroutine starts, so the later
            // branch uses the same answer.
            if (switchingCategory) {
                heroSeries.value = null
                repository.lastFocusedSeriesId.value = null
            }
            // Close drawer immediately on click
            isCategoryDrawerOpen.value = false
            scope.launch {
                // Entries whose categoryName makes isAdultTag true are dropped, and then the entry
                // whose own id equals the category id is looked up.
                val freshRoot = withContext(Dispatchers.IO) {
                    repository.series.filterNot { isAdultTag(it.categoryName) }
                }
                val rootFound = freshRoot.find { it.id == category.id }
                // If no entry matches, rootFound is null and isGrid is false, so
                // heroFocusRequester is chosen; only a displayMode of exactly "Grid" sends focus
                // to contentFocusRequester.
                val isGrid = rootFound?.displayMode == "Grid"
                val heroTarget = if (isGrid) contentFocusRequester else heroFocusRequester
                if (switchingCategory) {
                    delay(100) // Allow hero panel to clear before we give focus
                    try {
                        // The restored card's focus is released first, so the new target can take
                        // focus; a failure here is ignored.
                        restoredCardFocusRequester.freeFocus()
                    } catch (_: Exception) {
                    }
                    // The fallback chain is: the target, then the target again after 50 ms, then
                    // the restored card (Grid only), then the origin card.
                    try {
                        heroTarget.requestFocus()
                    } catch (_: Exception) {
                        delay(50)
                        try {
                            heroTarget.requestFocus()
                        } catch (_: Exception) {
                            if (isGrid) {
                                try {
                                    restoredCardFocusRequester.requestFocus()
                                } catch (_: Exception) {
                                    restoreFocusToOriginCard()
                                }
                            } else {
                                restoreFocusToOriginCard()
                            }
                        }
                    }
                } else {
                    // Already selected category - just restore focus immediately
                    try {
                        // For the same category there is no delay, because the hero panel was not
                        // cleared.
                        restoredCardFocusRequester.requestFocus()
                    } catch (_: Exception) {
                        restoreFocusToOriginCard()
                    }
                }
            }
        },
        Modifier.focusProperties {
            // Left and right focus searches are cancelled, so focus cannot leave the pill
            // sideways; right is handled by the preview key handler below.
            right = FocusRequester.Cancel
            left = FocusRequester.Cancel
            if (index == 0) {
                up = FocusRequester.Cancel
            }
            // The chained modifier below attaches drawerFocusRequester only to the pill at
            // targetCategoryIndex, so it targets one pill, or none if that index is outside the
            // list.
            if (index == allSeriesCategories.lastIndex) {
                down = FocusRequester.Cancel
            }
        }.then(if (index == targetCategoryIndex) Modifier.focusRequester(drawerFocusRequester) else Modifier).onPreviewKeyEvent { keyEvent ->
            // RIGHT closes the drawer and returns focus to the card that opened it
            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight) {
                // Returning true consumes the KeyDown before focus traversal sees it.
                isCategoryDrawerOpen.value = false
                restoreFocusToOriginCard()
                true
            } else {
                // Every other key and KeyUp falls through to normal handling.
                false
            }
        }
    )
}
