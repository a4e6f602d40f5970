/*
 * Fills a lazy list with one entry per element of items, sharing one state with every entry. Kind
 * 0 uses content-type selector 4 and ListItemContent variant 1. Any other kind uses selector 1 and
 * variant 0.
 */
package app.catchup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.events.ContentTypeSelector

/**
 * Row content lambda. Fills a LazyRow with [items]; [kind] picks the content
 * type and the card variant.
 */
class RowContentLambda(@JvmField val items: U3.a_2<*>, @JvmField val state: MutableState<Any?>, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val scope = p as LazyListScope
        if (kind == 0) {
            val size = items.size
            val selector = ContentTypeSelector(items, 4)
            val content = ListItemContent(items, state, 1)
            scope.items(size, null, selector, Y.b_2(-632812321, content, true))
            return Unit
        }
        // Both paths pass a null key, so entries are keyed by their position in items.
        val size = items.size
        val selector = ContentTypeSelector(items, 1)
        val content = ListItemContent(items, state, 0)
        scope.items(size, null, selector, Y.b_2(-632812321, content, true))
        return Unit
    }
}
