/*
 * Fills a lazy list when invoked as its content lambda. An optional quit header row comes first.
 * Then one row per entry is built by ChannelRowComposable, which shares the same FocusRequester.
 */
package app.player2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

class LazyListBuilder(
    private val isExpanded: Boolean,
    private val headerContent: (() -> Unit)?,
    private val items: List<Any?>,
    private val itemAction: FocusRequester
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The header row appears only when the list is expanded and a header callback exists.
        if (isExpanded) {
            headerContent?.let { headerContent ->
                lazyListScope.item {
                    QuitMenuItem(
                        listOf(itemAction),
                        headerContent
                    )
                }
            }
        }
        // An empty list still emits one blank item, so the list always holds at least one item.
        if (items.isEmpty()) {
            lazyListScope.item { }
        } else {
            val size = items.size
            val itemIndexAccessor = ItemIndexAccessor(items, 12)
            lazyListScope.items(
                count = size,
                contentType = itemIndexAccessor,
                itemContent = ChannelRowComposable(items, isExpanded, itemAction)
            )
        }
    }
}
