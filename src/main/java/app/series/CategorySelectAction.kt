/*
 * Handles a category tap in the series or movie browser. Kind 0 loads series through loadSeries,
 * and any other kind loads movies through loadVodMovies. It compares the tapped category id with
 * selectedCategoryId to tell a new category from a repeat tap. On a new category it clears the
 * selected item and the list-specific repository state before launching the load on the given
 * scope. The loading flag, both error states and all four focus requesters are passed to the
 * loader unchanged.
 */
package app.series

import app.focus.FocusRequester
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.launch
import Q.MutableState

internal class CategorySelectAction(
    private val kind: Int,
    private val cat: Category,
    private val viewModel: PlaylistRepository,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val selectedCategoryId: MutableState<Any?>,
    private val selectedItem: MutableState<SeriesItem?>,
    private val loading: Boolean,
    private val followLoading: MutableState<Any?>,
    private val vodError: MutableState<Any?>,
    private val firstSidebarReq: FocusRequester,
    private val lastSiderbarReq: FocusRequester,
    private val lockedReq: FocusRequester,
    private val unlockedReq: FocusRequester
) : () -> Unit {
    override fun invoke() {
        // If cat.id equals the stored value, z is false and the current item and lists are kept;
        // any other value, including a stored null, gives true.
        val z = cat.id != selectedCategoryId.value
        if (kind == 0) {
            if (z) {
                selectedItem.value = null
                viewModel.pinnedItems.value = null
            }
            // The clearing above runs synchronously, before the coroutine starts, and switch tells
            // the loader whether this is a new category.
            scope.launch {
                loadSeries(
                    switch = z,
                    viewModel = viewModel,
                    genre = cat,
                    splashconditionevaluator = loading,
                    dependencyErrorState = followLoading,
                    duplicateErrorState = vodError,
                    firstSidebarReq = firstSidebarReq,
                    lastSiderbarReq = lastSiderbarReq,
                    lockedReq = lockedReq,
                    unlockedReq = unlockedReq
                )
            }
        } else {
            if (z) {
                selectedItem.value = null
                viewModel.favoritesState.value = null
            }
            scope.launch {
                loadVodMovies(
                    switch = z,
                    viewModel = viewModel,
                    genre = cat,
                    splashconditionevaluator = loading,
                    dependencyErrorState = followLoading,
                    duplicateErrorState = vodError,
                    firstSidebarReq = firstSidebarReq,
                    lastSiderbarReq = lastSiderbarReq,
                    lockedReq = lockedReq,
                    unlockedReq = unlockedReq
                )
            }
        }
    }
}
