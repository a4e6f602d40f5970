/*
 * Fills a LazyListScope with one lazy item per category, so an instance can be passed where a
 * LazyListScope.() -> Unit block is expected. The item count, the key and content-type accessors
 * and the per-item composable factory are all built from the same items list. The row's focus
 * requesters and state holders are handed to the factory unchanged.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import app.ui3.CacheKeyMapper
import app.ui.home2.ItemIndexAccessor
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope
import scrolling.LazyRowItemsRequest

internal class CategoryRowContent(
    private val items: List<Category>,
    private val modifier: FocusRequester,
    private val theme: PlaylistRepository,
    private val onItemClick: CoroutineScope,
    private val hasFocus: Boolean,
    private val selectedIndex: MutableState<Int>,
    private val focusModifier: FocusRequester,
    private val rowModifier: FocusRequester,
    private val selectedId: MutableState<String?>,
    private val focusedItemId: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Taken from the same list given to every accessor, so the lazy list asks each of them
        // only for indexes 0 to n-1.
        val n = items.size
        // Lazy lists need each key to be unique, so two categories that map to the same key make
        // the list fail.
        val keyAccessor: (Int) -> Any = LazyRowItemsRequest(CacheKeyMapper(25), items, 1)
        // Compositions are reused only between items whose content type is equal.
        val typeAccessor: (Int) -> Any? =
            ItemIndexAccessor(items, 2)
        val contentFactory: @Composable LazyItemScope.(Int) -> Unit = internalContentFactory(
            items,
            modifier,
            theme,
            onItemClick,
            hasFocus,
            selectedIndex,
            focusModifier,
            rowModifier,
            selectedId,
            focusedItemId,
        )
        // The accessors are built fresh on every call of invoke and handed straight to items.
        scope.items(
            count = n,
            key = keyAccessor,
            contentType = typeAccessor,
            itemContent = contentFactory,
        )
    }
}
