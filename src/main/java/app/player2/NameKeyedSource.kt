/*
 * Groups media items by trimmed upper-case name. Items must be set before iteration, because a
 * null source throws.
 */
package app.player2

import com.zenvato.streamtv.data.model.MediaItem

class NameKeyedSource(
    var items: Iterable<MediaItem>? = null
) : Grouping<MediaItem, String> {
    override fun keyOf(element: MediaItem): String {
        return element.name.trim().uppercase()
    }

    override fun sourceIterator(): Iterator<MediaItem> {
        return items!!.iterator()
    }
}
