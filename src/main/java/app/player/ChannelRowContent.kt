/*
 * Fills a LazyListScope with one item per entry of items, with no keys and with content types from
 * ItemIndexAccessor over the same list. Each item's content is built by Y.b_2 around a
 * ListItemContent that receives the list, scope, repository, header flag and both states.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.home2.ItemIndexAccessor
import app.playlist.PlaylistRepository
import app.recordings.ui.ListItemContent
import kotlinx.coroutines.CoroutineScope

class ChannelRowContent(
    val items: List<Any?>,
    val scope: CoroutineScope,
    val repository: PlaylistRepository,
    val showHeader: Boolean,
    val selectedState: Q.c0_2<*>,
    val titleState: Q.c0_2<*>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            count = items.size,
            key = null,
            contentType = ItemIndexAccessor(items, 10),
            itemContent = Y.b_2(-632812321, ListItemContent(items, scope, repository, showHeader, selectedState, titleState), true)
        )
    }
}
