/*
 * Draws the category pill for one index of a lazy list. It reads the Category at that index, its
 * live count and whether its id is the selected one, then passes click and preview-key handlers
 * built from the shared constructor state. The State fields are read inside invoke, so changes to
 * counts, selection or channels recompose the item. Only the item at targetCatRequesterIndex is
 * bound to focus requesters.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.CoroutineScope

/** Composable content for category items(). Captures focus requesters, liveCounts etc. */
class CategoryItemContent(
    private val items: List<Any?>,
    private val targetCatRequesterIndex: Int,
    private val categoryEntryRequester: FocusRequester?,
    private val categoryFocusRequester: FocusRequester,
    private val entryFocusRequester: FocusRequester?,
    private val defaultEntryRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val allCategories: List<Any?>,
    private val repository: PlaylistRepository,
    private val liveCounts: State<Map<Int, Int>>,
    private val selectedCategoryId: State<Int?>,
    private val channels: State<List<Any?>>,
    private val shouldFocusChannelsOnLoad: MutableState<Boolean>,
    private val previewBoxFocusRequester: FocusRequester
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, p1: Int) {
        // Throws if the index is out of range or if the item there is not a Category.
        val cat = items[p1] as Category
        // Null when liveCounts has no entry for this id, and passed on unchanged.
        val count = liveCounts.value[cat.id]
        // At targetCatRequesterIndex the pill takes categoryEntryRequester, or
        // categoryFocusRequester if that is null. While channels is empty it also takes
        // entryFocusRequester, or defaultEntryRequester if that is null.
        LiveCategoryPill(
            category = cat,
            isSelected = cat.id == selectedCategoryId.value,
            liveCount = count,
            onClick = remember(coroutineScope, repository, cat, entryFocusRequester) {
                // Rebuilt only when one of the four remember keys changes.
                CategorySelectAction(
                    coroutineScope, shouldFocusChannelsOnLoad,
                    repository, cat, entryFocusRequester, defaultEntryRequester
                )
            },
            modifier = Modifier
                .then(if (p1 == targetCatRequesterIndex) Modifier.focusRequester(categoryEntryRequester ?: categoryFocusRequester) else Modifier)
                .then(if (p1 == targetCatRequesterIndex && channels.value.isEmpty()) Modifier.focusRequester(entryFocusRequester ?: defaultEntryRequester) else Modifier)
                .onPreviewKeyEvent(
                    remember(coroutineScope, entryFocusRequester, p1, allCategories) {
                        // Keyed by the index and the category list, so each pill keeps its own
                        // handler.
                        CategoryKeyHandler(coroutineScope, p1, allCategories, shouldFocusChannelsOnLoad, entryFocusRequester, defaultEntryRequester, previewBoxFocusRequester)
                    }
                )
        )
    }
}
