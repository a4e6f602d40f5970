/*
 * Fills a lazy list scope with one entry per element of items. The count comes from the list size,
 * keys from an ItemKeyFactory passed through B.p_2, and content types from a ContentTypeSelector.
 * A single FavoriteMovieItem built from every captured state, callback and value draws each entry.
 */
package app.vod.ui

import app.playlist.AppRepository
import kotlinx.coroutines.CoroutineScope

/** Lazy row content with one item per saved movie. */
class MyListRow(
    private val lazyListState: A.H_2,
    private val selectedState: Q.c0_2,
    private val focusState: Q.c0_2,
    private val favoritesState: Q.c0_2,
    private val progressState: Q.c0_2,
    private val loadingState: Q.c0_2,
    private val errorState: Q.c0_2,
    private val onBack: () -> Unit,
    private val onItemClick: (Any?) -> Unit,
    private val onRemove: (Any?) -> Unit,
    private val titles: h0.o_2,
    private val subtitles: h0.o_2,
    private val thumbnails: h0.o_2,
    private val posters: h0.o_2,
    private val covers: h0.o_2,
    private val items: List<*>,
    private val viewModel: AppRepository,
    private val scope: CoroutineScope,
    private val isWide: Boolean,
    private val showBadge: Boolean
) : (A.j) -> Unit {
    override fun invoke(listScope: A.j) {
        val keyFactory = ItemKeyFactory(10)
        val itemList = items
        val size = itemList.size
        // The key and content-type helpers get the same list reference as the count, so all three
        // describe the same items.
        val key = B.p_2(keyFactory, itemList, 19)
        val contentType = ContentTypeSelector(itemList, 20)
        // itemList fills both the first and third parameters.
        val itemContent = FavoriteMovieItem(
            itemList, viewModel, itemList, titles, isWide, showBadge, subtitles, thumbnails, scope,
            lazyListState, onBack, onItemClick, selectedState, focusState, posters, covers,
            favoritesState, onRemove, progressState, loadingState, errorState
        )
        listScope.d0(size, key, contentType, Y.b_2(-1091073711, itemContent, true))
    }
}
