package app.ui3

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.Category

suspend fun CategoryScroller(
    categories: List<Category>,
    scroller: LazyListState,
    selectedCategory: MutableState<String?>
) {
    // A null trigger exits here without reaching the reset, which leaves it null anyway.
    val targetCat = selectedCategory.value ?: return
    // An unknown id gives -1. Nothing scrolls, but the trigger is still cleared below.
    val index = categories.indexOfFirst { it.id == targetCat }
    
    if (index >= 0) {
        val state = scroller.layoutInfo
        val relevant = state.visibleItemsInfo
        
        // Only an item lying wholly inside the viewport counts. A partly clipped item still
        // scrolls.
        if (relevant.any { it.index == index && it.offset >= state.viewportStartOffset && it.offset + it.size <= state.viewportEndOffset }) {
            // Already fully visible
        } else {
            val targetLowerBound = if (index <= scroller.firstVisibleItemIndex) {
                // Above the viewport: keep one item above it in view
                val idx = index - 1
                if (idx < 0) 0 else idx
            } else {
                // Below the viewport: bring it near the end of the visible window
                val idx = index - maxOf(relevant.size, 3) + 2
                if (idx < 0) 0 else idx
            }
            // This jumps without animation, putting the chosen item's start at the top of the
            // viewport.
            scroller.scrollToItem(targetLowerBound, 0)
        }
    }
    
    // Reset the trigger so the effect can run again
    selectedCategory.value = null 
}
