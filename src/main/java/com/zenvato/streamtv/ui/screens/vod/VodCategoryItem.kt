/*
 * Renders one drawer entry as a LiveCategoryPill and wires its focus, keys and click. Each call
 * looks up the category by index and marks it selected when its id matches selectedCategoryId. The
 * count comes from vodCounts and is null when the map has no entry for that id. Only the entry at
 * targetCategoryIndex carries drawerFocusRequester, so requests on that requester land on this
 * pill. A click closes the drawer and launches FocusRestoreLambda on scope. DrawerCloseKeyHandler
 * sees keys before the pill does.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.live.LiveCategoryPill

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One category pill in the VOD category drawer list.
internal class VodCategoryItem(
  private val allVodCategories: List<Category>,
  private val targetCategoryIndex: Int,
  private val drawerFocusRequester: FocusRequester,
  private val restoreFocusToOriginCard: Function0<Unit>,
  private val selectedCategoryId: State<String?>,
  private val repository: PlaylistRepository,
  private val scope: CoroutineScope,
  private val heroFocusRequester: FocusRequester,
  private val vodCounts: State<Map<String, Int>>,
  private val isCategoryDrawerOpen: MutableState<Boolean>,
  private val heroMovie: MutableState<VodMovie?>,
  private val contentFocusRequester: FocusRequester,
  private val restoredCardFocusRequester: FocusRequester
) {

  @Composable
  operator fun invoke(
    itemScope: TvLazyListItemScope,
    index: Int
  ) {
    // index must lie within allVodCategories, or this throws.
    val category = allVodCategories[index]
    val isSelected = category.id == selectedCategoryId.value
    val count = vodCounts.value[category.id]
    // Keep focus inside the drawer: block left/right, and up/down at the list edges.
    val edgeKeepAlive: FocusProperties.() -> Unit = remember(index, allVodCategories) {
      {
        right = FocusRequester.Cancel
        left = FocusRequester.Cancel
        if (index == 0) up = FocusRequester.Cancel
        // In a one-item list, both up and down are cancelled.
        if (index == allVodCategories.lastIndex) down = FocusRequester.Cancel
      }
    }
    val edgeModifier = Modifier.focusProperties(edgeKeepAlive)
    val catFocusModifier = if (index == targetCategoryIndex)
      edgeModifier.focusRequester(drawerFocusRequester) else edgeModifier
    // The handler is rebuilt only when restoreFocusToOriginCard changes.
    val escapeHandler = remember(restoreFocusToOriginCard) {
      DrawerCloseKeyHandler(restoreFocusToOriginCard, isCategoryDrawerOpen)
    }
    val onCatClick = remember(
      category, selectedCategoryId, repository, scope,
      heroFocusRequester, restoreFocusToOriginCard
    ) {
      {
        // selectedCategoryId.value is read at click time, not at composition, so the check sees
        // the latest selection.
        val isSameCategory = category.id == selectedCategoryId.value
        val isChangingCategory = !isSameCategory
        if (!isSameCategory) {
          // Switching category clears the hero movie and the repository's last focused movie id
          // before the restore coroutine starts. Picking the current category again keeps both.
          heroMovie.value = null
          repository.lastFocusedMovieId.value = null
        }
        // The drawer flag is already false when the restore coroutine starts.
        isCategoryDrawerOpen.value = false
        scope.launch(block = FocusRestoreLambda(
          isChangingCategory, heroFocusRequester, contentFocusRequester,
          restoredCardFocusRequester, restoreFocusToOriginCard, repository, category
        ))
      }
    }
    LiveCategoryPill(
      category = category,
      isSelected = isSelected,
      count = count,
      onClick = { onCatClick() },
      modifier = catFocusModifier.onPreviewKeyEvent(escapeHandler)
    )
  }
}
