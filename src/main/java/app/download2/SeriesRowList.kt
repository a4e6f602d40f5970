/*
 * Fills a LazyListScope with one entry per series, all drawn by a single SeriesItemRow built on
 * each invocation. Keys come from ItemAnimationLambda and content types from ListIndexLambda.
 */
package app.download2

import androidx.compose.foundation.lazy.LazyListScope
import app.animation.ItemAnimationLambda
import app.ui3.CacheKeyMapper
import app.ui3.ListIndexLambda

class SeriesRowList(
    private val titleState: androidx.compose.runtime.MutableState<String>,
    private val selectedItemState: androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.SeriesItem?>,
    private val scrollState: androidx.compose.runtime.MutableState<String>,
    private val queryState: androidx.compose.runtime.MutableState<String>,
    private val onItemClick: () -> Unit,
    private val onFavoriteClick: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit,
    private val onRemoveClick: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit,
    private val modifier: androidx.compose.ui.focus.FocusRequester,
    private val focusModifier: androidx.compose.ui.focus.FocusRequester,
    private val items: List<com.zenvato.streamtv.data.model.SeriesItem>,
    private val seriesDetails: app.playlist.PlaylistRepository,
    private val showTitle: Boolean,
    private val showCount: Boolean,
    private val showHeader: Boolean
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val list = items
        // The list fills both items and itemIds. By position, showTitle and showCount fill
        // isSearchActive and showSubtitle, and scrollState and queryState land in the row's
        // queryState and scrollState slots.
        val row = SeriesItemRow(
            list, showTitle, showCount, showHeader, list,
            modifier, focusModifier, onItemClick, onFavoriteClick, onRemoveClick,
            titleState, seriesDetails, selectedItemState, scrollState, queryState
        )
        // An empty list registers no items; Compose requires every key produced here to be unique
        // within the row.
        lazyListScope.items(
            list.size,
            key = ItemAnimationLambda(CacheKeyMapper(13), list, 13),
            contentType = ListIndexLambda(list, 17),
            itemContent = { index -> row(this, index) }
        )
    }
}
